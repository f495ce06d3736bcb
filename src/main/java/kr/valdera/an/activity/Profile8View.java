/*
 * Shows one user's profile and lets the viewer chat with, befriend, block or report that user, or
 * open the profile editor and album manager. onCreate sets up the window, resolves userSno, binds
 * views and listeners, then calls loadProfile. Its profileLoad task posts the request off the UI
 * thread and fills the text rows, thumbnail, photo pager and chatExtras from the JSON.
 * friendToggle and blockToggle post the opposite of isFriend or isBlocked, flip that flag only
 * when the server answers 1, and redraw through refreshButtons. The static instance is the Context
 * for tasks and helpers, so onCreate sets it before they run.
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rd.PageIndicatorView;

import app.ads.AppUtil;
import app.ads.CircleTransform;
import app.ads.HttpClient;
import app.ads.ProgressDialog2;

import base.BaseActivity;

import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import model.AlbumPhoto;

import java.util.ArrayList;
import java.util.HashMap;

import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class Profile8View extends BaseActivity {
    /**
     * Set true in onCreate and false in onDestroy. Because it is static, the most recent of those
     * calls across all instances decides its value.
     */
    public static boolean isVisible = false;
    /**
     * The most recently created screen. Preferences, server URLs, dialogs, Glide and the pager's
     * inflater all use it as their Context, so onCreate assigns it before the first preference
     * lookup.
     */
    public static Profile8View instance = null;
    /**
     * Number of the user being viewed. It comes from the "view_user" extra, or from the own
     * "user_sno" preference when that extra is missing or empty. The profile, friend and block
     * requests and the report screen all use it.
     */
    public String userSno;

    public TextView friendText;
    public ImageView blockButton, blockButton2;

    public ImageView flagImage, topImage, noImage;
    public TextView countryText, countryTopText, nameText, topName, ageText, birthText, tallText, bodyText
            , subjectText, talkView, hobbyText, religionText, jobText, natureText;
    public LinearLayout editTallLayout, editBodyLayout, editHobbyLayout, editReligionLayout, editNatureLayout, editJobLayout;
    /**
     * Text values copied from the "user" object of a successful profile response. Each optional
     * row further down is only made visible when its value is non-empty.
     */
    public String ageValue = "", userName, userSex, jobName = "", religionName = "", bodyName = "", natureName = "", countryName, regionName, tallValue, tallName, birthDate, subjectName, hobbyName;

    /**
     * Shown by profileLoad before its request and dismissed by profileLoad, by both toggles and by
     * onDestroy. Only the toggles and onDestroy also reset it to null.
     */
    public ProgressDialog2 progressDialog;
    /**
     * Last profile response. doInBackground writes it on a worker thread and onPostExecute reads
     * it on the UI thread. It is null when the post returned nothing.
     */
    public JSONObject response;
    /**
     * The "success" value of the last parsed profile response. onPostExecute acts on 1, 4 and 0.
     * If parsing fails, the value from an earlier load is kept.
     */
    public int resultCode;
    public String resultMessage;

    public ViewPager photoPager;
    public PageIndicatorView pageIndicator;
    public FrameLayout photoLayer;

    public RelativeLayout topLayer1, topLayer2;

    public AppBarLayout appBar;

    /**
     * Both the adapter and the item list are replaced by initPhotoPager on every successful load.
     */
    public PhotoPagerAdapter photoAdapter;
    public ArrayList photoItems;
    /**
     * Sent as "talk_trans" with each profile request. It starts empty, and the translate button
     * sets it to "Y" before reloading.
     */
    public String talkTransFlag = "";

    public TextView talkTransText;

    public String talk;

    public LinearLayout youLayout, myLayout;
    public LinearLayout authLayout;

    public LinearLayout friendButton;
    /**
     * Full image URLs in album order. onPageSelected compares the page position against its size
     * to decide which arrows show.
     */
    public ArrayList<String> photoUrls;
    /**
     * Friend and block state from the last load or the last successful toggle. The toggles send
     * the opposite value and flip these only when the server answers 1.
     */
    public Boolean isBlocked = false, isFriend = false;
    public LinearLayout transLayout;
    public ImageView leftArrow, rightArrow;
    /**
     * Stays null until a successful profile load builds it. The chat button and both report
     * runnables read it.
     */
    public Bundle chatExtras;


    /**
     * Resets both lists and installs a fresh adapter, so a reload, such as after the translate
     * button, does not append photos to the previous set. It then returns to the first page and
     * keeps one page on each side alive.
     */
    public static void initPhotoPager(Profile8View profile) {
        profile.photoItems = new ArrayList<>();
        profile.photoUrls = new ArrayList<>();
        profile.photoAdapter = profile.new PhotoPagerAdapter();
        profile.photoPager.setAdapter(profile.photoAdapter);
        profile.photoPager.setCurrentItem(0);
        profile.photoPager.setOffscreenPageLimit(1);
    }

    public Profile8View() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_profile_view);

        // Only on KitKat, before Lollipop, the status bar is made translucent so the header can
        // draw beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(winParams);
        }

        // From KitKat on, content is laid out behind the status bar, which the transparent bar and
        // collapsing header rely on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }

        // From Lollipop on, the translucent flag is cleared again, because setStatusBarColor takes
        // effect only without FLAG_TRANSLUCENT_STATUS and with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(winParams);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Block screenshots of this screen
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // These must be set before the preference lookups below, which pass instance as their
        // Context.
        Profile8View.isVisible = true;
        Profile8View.instance = this;

        // Example: when opened without "view_user", the extra is null, becomes "" and then the own
        // user_sno. The own-profile check further down then matches and shows myLayout.
        this.userSno = Profile8View.this.getIntent().getStringExtra("view_user");
        if (this.userSno == null) this.userSno = "";
        if (this.userSno.equals("")) this.userSno = AppUtil.getPref(Profile8View.instance, "user_sno");

        this.youLayout = (LinearLayout) this.findViewById(R.id.layYou);
        this.myLayout = (LinearLayout) this.findViewById(R.id.layMe);
        this.authLayout = (LinearLayout) this.findViewById(R.id.layAuth);
        this.leftArrow = (ImageView) this.findViewById(R.id.imgLeft);
        this.rightArrow = (ImageView) this.findViewById(R.id.imgRight);

        this.friendText = (TextView) this.findViewById(R.id.txtFriend);
        LinearLayout chatButton = (LinearLayout) this.findViewById(R.id.btnChat);
        // Passes chatExtras as the "SINHO" bundle. Before a successful load that bundle is still
        // null. FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing Chat8Activity in
        // the task instead of stacking another.
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Profile8View.instance, Chat8Activity.class);
                intent.putExtra("SINHO", chatExtras);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        this.friendButton = (LinearLayout) this.findViewById(R.id.btnFriend);
        this.friendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs without a progress dialog. The request asks for the opposite of the current
                // isFriend.
                new friendToggle().execute(new String[0]);
            }
        });

        this.blockButton = (ImageView) this.findViewById(R.id.btnBlock);
        this.blockButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // A press shrinks the icon by 0.2 on each axis over 100 ms. A release restores
                // scale 1 over 60 ms and sends the block toggle when the Y animation ends. A
                // cancelled gesture restores scale 1 only. Other actions return false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.animate().scaleXBy(-0.2f).setDuration(100).start();
                    v.animate().scaleYBy(-0.2f).setDuration(100).start();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.animate().cancel();
                    v.animate().scaleX(1f).setDuration(60).start();
                    v.animate().scaleY(1f).setDuration(60).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            new blockToggle().execute(new String[0]);
                        }
                    }).start();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.animate().cancel();
                    v.animate().scaleX(1f).setDuration(60).start();
                    v.animate().scaleY(1f).setDuration(60).start();
                } else {
                    return false;
                }
                return true;
            }
        });
        // Behaves exactly like blockButton and runs the same blockToggle. refreshButtons keeps the
        // two icons showing the same state.
        this.blockButton2 = (ImageView) this.findViewById(R.id.btnBlock2);
        this.blockButton2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.animate().scaleXBy(-0.2f).setDuration(100).start();
                    v.animate().scaleYBy(-0.2f).setDuration(100).start();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.animate().cancel();
                    v.animate().scaleX(1f).setDuration(60).start();
                    v.animate().scaleY(1f).setDuration(60).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            new blockToggle().execute(new String[0]);
                        }
                    }).start();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.animate().cancel();
                    v.animate().scaleX(1f).setDuration(60).start();
                    v.animate().scaleY(1f).setDuration(60).start();
                } else {
                    return false;
                }
                return true;
            }
        });

        // Each police button gets its own listener, which starts the report screen once its
        // release animation ends.
        ImageView policeButton = (ImageView) findViewById(R.id.btnPolice);
        policeButton.setOnTouchListener(new PoliceTouchListener(this));

        ImageView policeButton2 = (ImageView) findViewById(R.id.btnPolice2);
        policeButton2.setOnTouchListener(new PoliceTouchListener2(this));

        // Both buttons start their screen with no extras.
        LinearLayout editButton = (LinearLayout) findViewById(R.id.btnEdit);
        LinearLayout albumButton = (LinearLayout) findViewById(R.id.btnAlbum);

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Profile8View.instance, Profile8Edit.class);
                Profile8View.this.startActivity(intent);
            }
        });

        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Profile8View.instance, Album8Manager.class);
                Profile8View.this.startActivity(intent);
            }
        });

        this.talkTransText = (TextView) this.findViewById(R.id.txtTalkTrans);
        this.transLayout = (LinearLayout) this.findViewById(R.id.layTrans);
        // Asks the server for the translated talk by setting the flag and reloading the whole
        // profile. initPhotoPager then rebuilds the pager so its photos are not doubled.
        this.transLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                talkTransFlag = "Y";
                loadProfile();
            }
        });

        // The viewed number is compared to the own "user_sno" preference. For example, when both
        // hold the same number, youLayout is hidden and myLayout is shown.
        if (this.userSno.equals(AppUtil.getPref(Profile8View.instance, "user_sno"))) {
            this.youLayout.setVisibility(View.GONE);
            this.myLayout.setVisibility(View.VISIBLE);
        } else {
            this.youLayout.setVisibility(View.VISIBLE);
            this.myLayout.setVisibility(View.GONE);
        }

        this.flagImage = (ImageView) this.findViewById(R.id.imgFlag);
        this.topImage = (ImageView) this.findViewById(R.id.imgTop);
        this.noImage = (ImageView) this.findViewById(R.id.imgNone);
        this.countryTopText = (TextView) this.findViewById(R.id.txtCountryTop);
        this.nameText = (TextView) this.findViewById(R.id.txtName);
        this.topName = (TextView) this.findViewById(R.id.txtTopName);
        this.ageText = (TextView) this.findViewById(R.id.txtAge);
        this.birthText = (TextView) this.findViewById(R.id.txtBirth);
        this.tallText = (TextView) this.findViewById(R.id.txtTall);
        this.bodyText = (TextView) this.findViewById(R.id.txtBody);
        this.subjectText = (TextView) this.findViewById(R.id.txtSubject);
        this.talkView = (TextView) this.findViewById(R.id.txtTalk);
        this.countryText = (TextView) this.findViewById(R.id.txtCountry);
        this.hobbyText = (TextView) this.findViewById(R.id.txtHobby);
        TextView cigaText = (TextView) this.findViewById(R.id.txtCiga);
        TextView alcoText = (TextView) this.findViewById(R.id.txtAlco);
        this.religionText = (TextView) this.findViewById(R.id.txtReli);
        this.jobText = (TextView) this.findViewById(R.id.txtJob);
        TextView schoolText = (TextView) this.findViewById(R.id.txtSchool);
        this.natureText = (TextView) this.findViewById(R.id.txtNature);
        TextView incomeText = (TextView) this.findViewById(R.id.txtIncome);
        TextView engText = (TextView) this.findViewById(R.id.txtEng);
        this.editBodyLayout = (LinearLayout) this.findViewById(R.id.layEditBody);
        this.editTallLayout = (LinearLayout) this.findViewById(R.id.layEditTall);
        this.editHobbyLayout = (LinearLayout) this.findViewById(R.id.layEditHobby);
        LinearLayout editAlcoLayout = (LinearLayout) this.findViewById(R.id.layEditAlco);
        LinearLayout editCigaLayout = (LinearLayout) this.findViewById(R.id.layEditCiga);
        this.editReligionLayout = (LinearLayout) this.findViewById(R.id.layEditReli);
        LinearLayout editSchool = (LinearLayout) this.findViewById(R.id.layEditSchool);
        LinearLayout editEngLayout = (LinearLayout) this.findViewById(R.id.layEditEng);
        LinearLayout editIncomeLayout = (LinearLayout) this.findViewById(R.id.layEditIncome);
        this.editNatureLayout = (LinearLayout) this.findViewById(R.id.layEditNature);
        this.editJobLayout = (LinearLayout) this.findViewById(R.id.layEditJob);

        this.photoPager = (ViewPager) this.findViewById(R.id.mViewPager);
        this.pageIndicator = (PageIndicatorView) this.findViewById(R.id.pageIndicatorView);
        this.photoLayer = (FrameLayout) this.findViewById(R.id.layImg);

        this.photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            // Updates the indicator and the left/right arrows for the shown photo
            @Override
            public final void onPageSelected(int position) {
                Profile8View.this.pageIndicator.setSelection(position);

                // Example with 3 photos: position 0 hides the left arrow and shows the right one,
                // 1 shows both, and 2 shows the left one, hides the right one and returns early.
                // With one photo, neither arrow is touched here.
                if (Profile8View.this.photoUrls.size() > 1) {
                    if (position == 0) {
                        Profile8View.this.leftArrow.setVisibility(View.GONE);
                    } else if (position == Profile8View.this.photoUrls.size() - 1) {
                        Profile8View.this.leftArrow.setVisibility(View.VISIBLE);
                        Profile8View.this.rightArrow.setVisibility(View.GONE);
                        return;
                    } else {
                        Profile8View.this.leftArrow.setVisibility(View.VISIBLE);
                    }
                    Profile8View.this.rightArrow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });

        this.topLayer1 = (RelativeLayout) findViewById(R.id.layTop1);
        this.topLayer2 = (RelativeLayout) findViewById(R.id.layTop2);

        ImageView backButton = (ImageView) findViewById(R.id.imgBack);
        ImageView backButton2 = (ImageView) findViewById(R.id.imgBack2);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Profile8View.this.finish();
            }
        });

        backButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Profile8View.this.finish();
            }
        });

        this.appBar = (AppBarLayout) this.findViewById(R.id.appbar);
        CollapsingToolbarLayout collapsing = (CollapsingToolbarLayout) this.findViewById(R.id.collapsing_toolbar);

        // Cross-fades the two top bars while the header collapses
        this.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // i is the app bar offset, 0 when fully expanded and negative while collapsing.
                // Example: photoLayer 1200 px high and topLayer2 150 px gives param = -250. For i
                // from 0 to -249, p stays 0. At -250, p = 1 - 800/800 = 0. At -650, p = 0.5. At
                // -1050, p = 1. So p rises from 0 to 1 over an 800-pixel stretch ending where only
                // the top bar's height is left.
                if (i < 0) {
                    float p = 0.0f;
                    int top = Profile8View.this.topLayer2.getHeight();
                    int param = (Profile8View.this.photoLayer.getHeight() - 800 - top) * -1;
                    if (i <= param) {
                        p = 1f - (((float) Profile8View.this.photoLayer.getHeight() - (float) Math.abs(i) - (float) top) / 800f);
                    }
                    // Offsets past the end of that stretch would push p above 1, so it is capped.
                    if (p > 1.0f) p = 1.0f;
                    new StringBuilder("1:" + (Profile8View.this.photoLayer.getHeight() - 800) * -1).append("/2:")
                            .append(Profile8View.this.photoLayer.getHeight());
                    // topLayer2 fades in as topLayer1 fades out, and their alphas always add up to
                    // 1.
                    Profile8View.this.topLayer2.setAlpha(p);
                    Profile8View.this.topLayer1.setAlpha(1.0f - p);
                } else {
                    // At offset 0 or above, the header is fully expanded, so only the first bar
                    // shows.
                    Profile8View.this.topLayer2.setAlpha(0f);
                    Profile8View.this.topLayer1.setAlpha(1f);
                }
            }
        });
        // Called last because onPostExecute writes into the views looked up above.
        loadProfile();
    }

    /**
     * Each call starts a new profileLoad, which posts the request again and, on success, rebuilds
     * the pager and text rows.
     */
    public final void loadProfile() {
        new profileLoad().execute(new String[]{userSno});
    }

    @Override
    public final void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        Profile8View.isVisible = false;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The flag is true only while this screen sits between onResume and onPause.
        MainAsiaActivity.reloadPending = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        MainAsiaActivity.reloadPending = true;
    }

    /**
     * Loads the profile. The dialog is shown on the UI thread, the post runs on a worker thread,
     * and onPostExecute applies the result on the UI thread through the activity's response,
     * resultCode and resultMessage fields.
     */
    public final class profileLoad extends AsyncTask {
        public final Profile8View host = Profile8View.this;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            Profile8View.this.progressDialog = ProgressDialog2.showProgress(Profile8View.this);
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // Sends the stored login preferences, the viewed user as "view_user", the translation
            // flag, the language and fixed device and app codes, with empty token and tag.
            HashMap<String, String> postData = new HashMap<>();
            postData.put("user_sno", AppUtil.getPref(Profile8View.instance, "user_sno"));
            postData.put("user_uuid", AppUtil.getPref(Profile8View.instance, "user_uuid"));
            postData.put("user_id", AppUtil.getPref(Profile8View.instance, "user_id"));
            postData.put("user_login", AppUtil.getPref(Profile8View.instance, "user_login"));
            postData.put("view_user", Profile8View.this.userSno);
            postData.put("talk_trans", Profile8View.this.talkTransFlag);
            postData.put("user_device", "A");
            postData.put("user_set_lang", AppUtil.getLanguage(Profile8View.instance));
            postData.put("user_app_code", "A2");
            postData.put("user_token", "");
            postData.put("user_tag", "");
            // The endpoint is the "app1" server base followed by /core/profile_get.php.
            String url = new StringBuilder()
                    .append(AppUtil.getServerUrl(Profile8View.instance, "app1")).append("/core/profile_get.php").toString();
            Profile8View.this.response = HttpClient.post(url, postData);

            // getInt and getString throw when a key is missing. The exception is printed, and
            // resultCode keeps its earlier value.
            if (Profile8View.this.response != null) {
                try {
                    Profile8View.this.resultCode = Profile8View.this.response.getInt("success");
                    Profile8View.this.resultMessage = Profile8View.this.response.getString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object s) {
            // The dialog is dismissed but the field is not cleared, so a later toggle or onDestroy
            // dismisses it again.
            if (Profile8View.this.progressDialog != null) {
                Profile8View.this.progressDialog.dismiss();
            }

            // When the post returned nothing, only a toast is shown, and views filled by an
            // earlier load keep their content.
            if (Profile8View.this.response == null) {
                AppUtil.showToast(Profile8View.this, Profile8View.this.getString(R.string.internet_nogood));
                return;
            }

            // Code 4 shows a dialog that can only be closed with its button;
            // LogoutFinishListener decides what follows.
            if (Profile8View.this.resultCode == 4) {
                new AlertDialog.Builder(Profile8View.instance)
                        .setTitle(R.string.infor)
                        .setMessage(Profile8View.this.resultMessage)
                        .setCancelable(false)
                        .setPositiveButton(R.string.confirm, new LogoutFinishListener(this)).show();
                return;
            }

            // Two separate try blocks, so a failure while reading user fields still lets the album
            // part run.
            if (Profile8View.this.resultCode == 1) {
                try {
                    // The pager is reset before parsing, so a reload starts from empty lists.
                    Profile8View.initPhotoPager(Profile8View.this);
                    // Any missing key throws a JSONException and jumps to the catch, skipping
                    // every later update in this block, including chatExtras.
                    JSONObject userJSon = Profile8View.this.response.getJSONObject("user");
                    Profile8View.this.userName = userJSon.getString("user_name");
                    Profile8View.this.userSex = userJSon.getString("user_sex");
                    userJSon.getString("user_country");
                    Profile8View.this.countryName = userJSon.getString("user_country_name");
                    userJSon.getString("user_region");
                    Profile8View.this.regionName = userJSon.getString("user_region_name");
                    Profile8View.this.tallValue = userJSon.getString("user_tall");
                    Profile8View.this.tallName = userJSon.getString("user_tall_name");
                    Profile8View.this.birthDate = userJSon.getString("user_birth");
                    userJSon.getString("user_body");
                    userJSon.getString("user_subject");
                    Profile8View.this.subjectName = userJSon.getString("user_subject_name");
                    Profile8View.this.ageValue = userJSon.getString("user_age");

                    Profile8View.this.talk = userJSon.getString("user_talk");
                    userJSon.getString("user_alco");
                    userJSon.getString("user_alco_name");
                    userJSon.getString("user_ciga");
                    userJSon.getString("user_ciga_name");
                    userJSon.getString("user_school");
                    userJSon.getString("user_school_name");
                    userJSon.getString("user_reli");
                    Profile8View.this.religionName = userJSon.getString("user_reli_name");
                    userJSon.getString("user_income");
                    userJSon.getString("user_income_name");
                    userJSon.getString("user_eng");
                    userJSon.getString("user_eng_name");
                    userJSon.getString("user_nature");
                    Profile8View.this.natureName = userJSon.getString("user_nature_name");
                    userJSon.getString("user_job");
                    Profile8View.this.jobName = userJSon.getString("user_job_name");
                    Profile8View.this.bodyName = userJSon.getString("user_body_name");
                    userJSon.getString("user_hobby");
                    Profile8View.this.hobbyName = userJSon.getString("user_hobby_name");
                    String auth = userJSon.getString("user_auth");

                    // The auth row is only ever made visible here, never hidden.
                    if(auth.equals("Y")) {
                        authLayout.setVisibility(View.VISIBLE);
                    }

                    Profile8View.this.nameText.setText(Profile8View.this.userName);
                    Profile8View.this.topName.setText(Profile8View.this.userName);
                    Profile8View.this.countryTopText.setText(Profile8View.this.countryName);
                    Profile8View.this.ageText.setText(Profile8View.this.ageValue);
                    Profile8View.this.birthText.setText("(" + Profile8View.this.birthDate + ")");
                    Profile8View.this.subjectText.setText(Profile8View.this.subjectName);
                    // Example: country "A" with region "B" shows "A, B", and with an empty region
                    // just "A".
                    Profile8View.this.countryText.setText(Profile8View.this.countryName + (Profile8View.this.regionName.equals("") ? "" : ", " + Profile8View.this.regionName));

                    // These rows are only switched to visible. An empty value leaves the row as
                    // the layout set it.
                    if(!Profile8View.this.bodyName.equals("")) {
                        Profile8View.this.editBodyLayout.setVisibility(View.VISIBLE);
                        Profile8View.this.bodyText.setText(Profile8View.this.bodyName);
                    }

                    // The height row stays unchanged when the value is "" or "0". Otherwise the
                    // display name, not the raw value, is shown.
                    if(!Profile8View.this.tallValue.equals("") && !Profile8View.this.tallValue.equals("0")) {
                        Profile8View.this.editTallLayout.setVisibility(View.VISIBLE);
                        Profile8View.this.tallText.setText(Profile8View.this.tallName);
                    }

                    if(!Profile8View.this.talk.equals("")) {
                        Profile8View.this.talkView.setText(Profile8View.this.talk);
                    }

                    if(!Profile8View.this.hobbyName.equals("")) {
                        Profile8View.this.editHobbyLayout.setVisibility(View.VISIBLE);
                        Profile8View.this.hobbyText.setText(Profile8View.this.hobbyName);
                    }

                    if(!Profile8View.this.religionName.equals("")) {
                        Profile8View.this.editReligionLayout.setVisibility(View.VISIBLE);
                        Profile8View.this.religionText.setText(Profile8View.this.religionName);
                    }

                    if(!Profile8View.this.natureName.equals("")) {
                        Profile8View.this.editNatureLayout.setVisibility(View.VISIBLE);
                        Profile8View.this.natureText.setText(Profile8View.this.natureName);
                    }

                    if(!Profile8View.this.jobName.equals("")) {
                        Profile8View.this.editJobLayout.setVisibility(View.VISIBLE);
                        Profile8View.this.jobText.setText(Profile8View.this.jobName);
                    }

                    // A user_country value X gives the "image" server base followed by
                    // /flag/X.png.
                    String flagUrl = AppUtil.getServerUrl(Profile8View.instance, "image") + "/flag/" + userJSon.getString("user_country") + ".png";
                    Picasso.get().load(flagUrl).into(Profile8View.this.flagImage);
                    String imageUrl = userJSon.getString("user_thum");
                    // A non-empty thumbnail URL is loaded into topImage at 200 by 200,
                    // center-cropped and passed through CircleTransform. An empty one falls back
                    // to the default image for the user's sex.
                    if (!imageUrl.equals("")) {
                        RequestCreator req = Picasso.get().load(imageUrl);
                        req.resize(200, 200);
                        req.centerCrop();
                        req.transform(new CircleTransform(40, Color.parseColor("#999999")));
                        req.into(Profile8View.this.topImage);
                    } else {
                        Profile8View.loadDefaultThumb(Profile8View.this, userJSon.getString("user_sex"));
                    }

                    Profile8View.this.isFriend = (Profile8View.this.response.getBoolean("flag_friend"));
                    Profile8View.this.isBlocked = (Profile8View.this.response.getBoolean("flag_block"));
                    Profile8View.refreshButtons(Profile8View.this);

                    // Rebuilt on each successful load. The chat button passes it whole, and the
                    // report runnables read gcm_fuser_name from it.
                    Profile8View.this.chatExtras = new Bundle();
                    Profile8View.this.chatExtras.putString("gcm_fuser_sno", Profile8View.this.userSno);
                    Profile8View.this.chatExtras.putString("gcm_fuser_name", userJSon.getString("user_name"));
                    Profile8View.this.chatExtras.putString("gcm_fuser_age", userJSon.getString("user_age"));
                    Profile8View.this.chatExtras.putString("gcm_fuser_sex", userJSon.getString("user_sex"));
                    Profile8View.this.chatExtras.putString("gcm_fuser_action", userJSon.getString("user_action"));
                    Profile8View.this.chatExtras.putString("gcm_fuser_asset", userJSon.getString("user_asset"));
                    Profile8View.this.chatExtras.putString("gcm_fuser_distance", "");
                    Profile8View.this.chatExtras.putString("gcm_bang_sno", "");

                    // The translate button appears when the server reports "sellang_diff" as "Y".
                    if(Profile8View.this.response.getString("sellang_diff").equals("Y")) {
                        Profile8View.this.transLayout.setVisibility(View.VISIBLE);
                    }

                    String talkTrans = userJSon.getString("user_talk_trans");
                    // When a translation came back, it is shown in quotes and the translate button
                    // is hidden, so it cannot be asked for twice.
                    if (!talkTrans.equals("")) {
                        Profile8View.this.talkTransText.setText("\"" + talkTrans + "\"");
                        Profile8View.this.talkTransText.setVisibility(View.VISIBLE);
                        Profile8View.this.transLayout.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // A missing "album_list" throws and ends in the catch, which shows the default
                    // photo.
                    JSONArray albums = Profile8View.this.response.getJSONArray("album_list");

                    // With no albums, the pager is hidden in favour of the default photo, and the
                    // arrows are never shown.
                    if (albums.length() == 0) {
                        Profile8View.loadDefaultPhoto(Profile8View.this, Profile8View.this.userSex);
                        return;
                    }

                    // Each entry becomes an AlbumPhoto in photoItems. A missing key in any entry
                    // throws, and the default photo replaces the pager even if earlier entries
                    // were added.
                    for (int i = 0; i < albums.length(); i++) {
                        JSONObject image = (JSONObject) albums.get(i);
                        AlbumPhoto album = new AlbumPhoto();
                        album.sno = image.getString("p_sno");
                        album.ok = image.getString("p_ok");
                        album.viewCount = image.getString("p_view");
                        album.thumb = image.getString("p_thum");
                        album.image = image.getString("p_image");
                        image.getString("p_wdate");
                        image.getString("p_only");
                        album.first = image.getString("p_first");
                        image.getString("p_btn_add");
                        Profile8View.this.photoItems.add(album);
                    }

                    // The URLs are taken from photoItems in order, so a pager position matches its
                    // album index.
                    if (Profile8View.this.photoItems.size() > 0) {
                        for (int i = 0; i < Profile8View.this.photoItems.size(); i++) {
                            AlbumPhoto album = (AlbumPhoto) Profile8View.this.photoItems.get(i);
                            Profile8View.this.photoUrls.add(album.image);
                        }

                        Profile8View.this.photoAdapter.addPhotos(Profile8View.this.photoUrls);
                        Profile8View.this.photoAdapter.notifyDataSetChanged();

                        // Sets the arrows for page 0, since onPageSelected is only called when the
                        // page changes. The left arrow is left as it was.
                        if (Profile8View.this.photoUrls.size() > 1)
                            Profile8View.this.rightArrow.setVisibility(View.VISIBLE);
                    }
                    return;
                } catch (Exception e) {
                    Profile8View.loadDefaultPhoto(Profile8View.this, Profile8View.this.userSex);
                }
                return;
            }

            // Code 0 shows the server message in a dismissible dialog. Any code other than 1, 4
            // and 0 changes nothing beyond closing the progress dialog.
            if (Profile8View.this.resultCode == 0) {
                new AlertDialog.Builder(Profile8View.instance, R.style.DaAlertDialogStyle)
                        .setTitle(R.string.infor)
                        .setMessage(Profile8View.this.resultMessage)
                        .setPositiveButton(R.string.confirm, new NoOpDialogListenerB()).show();
                return;
            }
        }
    }

    /**
     * Picks the default thumbnail by sex: "F" and "M" get their own image, and anything else gets
     * a generic one. It is drawn at 200 by 200 with the same circular transform as a real
     * thumbnail. A null sex throws inside the try and leaves topImage unchanged.
     */
    public static void loadDefaultThumb(Profile8View profile, String userSex) {
        try {
            RequestCreator req;
            if (userSex.equals("F")) {
                req = Picasso.get().load(AppUtil.getServerUrl(Profile8View.instance, "image") + "/basic/profile_no_woman.png");
            } else if (userSex.equals("M")) {
                req = Picasso.get().load(AppUtil.getServerUrl(Profile8View.instance, "image") + "/basic/profile_no_man.png");
            } else {
                req = Picasso.get().load(AppUtil.getServerUrl(Profile8View.instance, "image") + "/basic/who.png");
            }
            req.resize(200, 200);
            req.centerCrop();
            req.transform(new CircleTransform(40, Color.parseColor("#999999")));
            req.into(profile.topImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the pager with noImage. The indicator becomes INVISIBLE rather than GONE, so it
     * still takes up its space. The image is chosen by sex as in loadDefaultThumb but loaded with
     * Glide.
     */
    public static void loadDefaultPhoto(Profile8View profile, String userSex) {
        try {
            profile.noImage.setVisibility(View.VISIBLE);
            profile.photoPager.setVisibility(View.GONE);
            profile.pageIndicator.setVisibility(View.INVISIBLE);
            if (userSex.equals("F")) {
                Glide.with(Profile8View.instance).load(AppUtil.getServerUrl(Profile8View.instance, "image") + "/basic/profile_no_woman.png").into(profile.noImage);
            } else if (userSex.equals("M")) {
                Glide.with(Profile8View.instance).load(AppUtil.getServerUrl(Profile8View.instance, "image") + "/basic/profile_no_man.png").into(profile.noImage);
            } else {
                Glide.with(Profile8View.instance).load(AppUtil.getServerUrl(Profile8View.instance, "image") + "/basic/who.png").into(profile.noImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages over the urls list. Each page is the inflated view itself, which also serves as the
     * key object ViewPager hands back.
     */
    public final class PhotoPagerAdapter extends PagerAdapter {
        public final ArrayList<String> urls = new ArrayList();
        public final Profile8View host = Profile8View.this;

        @Override
        public final int getCount() {
            return this.urls.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view as its key object.
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, final int position) {
            // Inflates one slide without attaching it, loads the URL for this position
            // center-cropped, then adds it to the container itself as PagerAdapter requires.
            LayoutInflater layoutInflater = (LayoutInflater) Profile8View.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.da_layout_slider, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            Glide.with(Profile8View.instance).load(this.urls.get(position)).apply(new RequestOptions().centerCrop()).into(imageView);

            // The listener gets this adapter and the page position.
            imageView.setOnClickListener(new PhotoOpenClickListener(this, position));

            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this position.
            container.removeView((View) object);
        }

        /**
         * Appends to the existing list. Callers rely on initPhotoPager having made a fresh adapter
         * first, so earlier URLs are not repeated.
         */
        public final void addPhotos(ArrayList<String> photoUrls) {
            this.urls.addAll(photoUrls);
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws the friend button's text and background from isFriend, and both block icons from
     * isBlocked. It is called after a load and after each successful toggle.
     */
    public static void refreshButtons(Profile8View profile) {
        if (profile.isFriend) {
            profile.friendText.setText(R.string.str36);
            profile.friendButton.setBackgroundResource(R.drawable.button_tab);
        } else {
            profile.friendText.setText(R.string.str37);
            profile.friendButton.setBackgroundResource(R.drawable.button_tab2);
        }

        if (profile.isBlocked) {
            profile.blockButton.setImageDrawable(profile.getResources().getDrawable(R.drawable.icon_friend2_a));
        } else {
            profile.blockButton.setImageDrawable(profile.getResources().getDrawable(R.drawable.icon_friend2_b));
        }

        // Uses the same drawable choice as blockButton, so both block icons always agree.
        profile.blockButton2.setImageDrawable(profile.getResources().getDrawable(profile.isBlocked ? R.drawable.icon_friend2_a : R.drawable.icon_friend2_b));
    }

    /**
     * Asks the server to add or remove the viewed user as a friend. The result is kept in this
     * task's own fields instead of the activity's.
     */
    public final class friendToggle extends AsyncTask {
        public String resultMessage;
        public int resultCode;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final Object doInBackground(Object[] params) {
            HashMap<String, String> postData = new HashMap<>();
            postData.put("user_sno", AppUtil.getPref(Profile8View.instance, "user_sno"));
            postData.put("user_uuid", AppUtil.getPref(Profile8View.instance, "user_uuid"));
            postData.put("user_id", AppUtil.getPref(Profile8View.instance, "user_id"));
            postData.put("user_login", AppUtil.getPref(Profile8View.instance, "user_login"));
            postData.put("fr_user_sno", Profile8View.this.userSno);
            postData.put("user_device", "A");
            postData.put("user_set_lang", AppUtil.getLanguage(Profile8View.instance));
            postData.put("user_app_code", "A2");
            postData.put("user_token", "");
            postData.put("user_tag", "");
            // Sends "N" when already a friend, asking for removal, and "Y" otherwise, asking for
            // addition.
            postData.put("flag_friend", Profile8View.this.isFriend ? "N" : "Y");

            String url = AppUtil.getServerUrl(Profile8View.instance, "app1") + "/core/bang_friend.php";

            JSONObject response = HttpClient.post(url, postData);

            // A null response throws inside the try, so resultCode stays 0 and onPostExecute takes
            // the dialog branch.
            try {
                this.resultCode = response.getInt("success");
                this.resultMessage = response.getString("message");

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object s) {
            // Clears any dialog left in the shared field; this task shows none of its own.
            if (Profile8View.this.progressDialog != null) {
                Profile8View.this.progressDialog.dismiss();
                Profile8View.this.progressDialog = null;
            }

            // On success the local flag is flipped to match the request sent, a toast is shown,
            // and the button is redrawn. Any other code shows the server message in a dialog.
            if (this.resultCode == 1) {
                if (Profile8View.this.isFriend) {
                    Profile8View.this.isFriend = false;
                    AppUtil.showToast(Profile8View.this, Profile8View.this.getResources().getString(R.string.str_friend_free));
                } else {
                    Profile8View.this.isFriend = true;
                    AppUtil.showToast(Profile8View.this, Profile8View.this.getResources().getString(R.string.str_friend_ok));
                }
                refreshButtons(Profile8View.this);
            } else {
                new AlertDialog.Builder(Profile8View.instance)
                        .setTitle(R.string.infor)
                        .setMessage(this.resultMessage)
                        .setPositiveButton(R.string.confirm, new NoOpDialogListenerC2()).show();
            }
        }
    }

    /**
     * Asks the server to block or unblock the viewed user, sending an empty bang_sno. The result
     * is kept in this task's own fields.
     */
    public final class blockToggle extends AsyncTask {
        public String resultMessage;
        public int resultCode;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final Object doInBackground(Object[] params) {
            HashMap<String, String> postData = new HashMap<>();
            postData.put("user_sno", AppUtil.getPref(Profile8View.instance, "user_sno"));
            postData.put("user_uuid", AppUtil.getPref(Profile8View.instance, "user_uuid"));
            postData.put("user_id", AppUtil.getPref(Profile8View.instance, "user_id"));
            postData.put("user_login", AppUtil.getPref(Profile8View.instance, "user_login"));
            postData.put("bl_user_sno", Profile8View.this.userSno);
            postData.put("bang_sno", "");
            postData.put("user_device", "A");
            postData.put("user_set_lang", AppUtil.getLanguage(Profile8View.instance));
            postData.put("user_app_code", "A2");
            postData.put("user_token", "");
            postData.put("user_tag", "");
            // Sends "N" when already blocked, asking to unblock, and "Y" otherwise, asking to
            // block.
            postData.put("flag_block", Profile8View.this.isBlocked ? "N" : "Y");

            String url = AppUtil.getServerUrl(Profile8View.instance, "app1") + "/core/bang_block.php";

            JSONObject response = HttpClient.post(url, postData);

            // A null response throws inside the try, so resultCode stays 0 and onPostExecute shows
            // the dialog.
            try {
                this.resultCode = response.getInt("success");
                this.resultMessage = response.getString("message");

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object s) {
            if (Profile8View.this.progressDialog != null) {
                Profile8View.this.progressDialog.dismiss();
                Profile8View.this.progressDialog = null;
            }

            // On success isBlocked is flipped to match the request, a toast is shown, and both
            // block icons are redrawn. Any other code shows the server message.
            if (this.resultCode == 1) {
                if (Profile8View.this.isBlocked) {
                    Profile8View.this.isBlocked = false;
                    AppUtil.showToast(Profile8View.this, Profile8View.this.getResources().getString(R.string.str_block_free));
                } else {
                    Profile8View.this.isBlocked = true;
                    AppUtil.showToast(Profile8View.this, Profile8View.this.getResources().getString(R.string.str_block_ok));
                }
                refreshButtons(Profile8View.this);
            } else {
                new AlertDialog.Builder(Profile8View.instance)
                        .setTitle(R.string.infor)
                        .setMessage(this.resultMessage)
                        .setPositiveButton(R.string.confirm, new NoOpDialogListenerD0()).show();
            }
        }
    }
}

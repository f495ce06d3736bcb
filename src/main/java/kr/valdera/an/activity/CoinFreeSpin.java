/*
 * Runs a coin prize wheel screen whose outcome the server decides. onCreate builds six prizes and
 * six wheel sections in the same order, blocks touch on the wheel, loads a rewarded ad and starts
 * CheckSpinTask. CheckSpinTask asks ad_spin_check.php for the day's state, stores the
 * server-chosen index in spinCount and picks which button shows. Pressing play rotates the wheel
 * to that index. When the wheel stops, PlaySpinTask reports the matching prize to ad_spin.php. On
 * success it reruns CheckSpinTask and opens the result dialog. The tasks and dialogs use the
 * static instance as their Context, so onCreate must set it before starting any of them.
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bluehomestudio.luckywheel.LuckyWheel;
import com.bluehomestudio.luckywheel.WheelItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import ads.InterstitialLoadCallback;
import base.BaseActivity;
import kr.valdera.an.R;
import app.ads.AppUtil;
import app.ads.HttpClient;

public class CoinFreeSpin extends BaseActivity {
    public LuckyWheel wheel;
    /**
     * Raw list of WheelItem sections; section i+1 on the wheel pairs with prizes entry i.
     */
    public ArrayList wheelSections;

    /**
     * Rebuilt and replaced by each call to showSpinResultDialog.
     */
    public Dialog resultDialog;

    public Button adButton;
    public Button playButton;
    /**
     * Cleared after the first full_ad of "Y" so later CheckSpinTask runs on this screen skip the
     * interstitial request.
     */
    public Boolean showInterstitial = true;

    /**
     * Points at the most recently created activity and serves as the Context for preferences,
     * server URLs, dialogs and view inflation in the tasks.
     */
    public static CoinFreeSpin instance;

    @Override
    public final void
    onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.coin_free_spin);

        // Set first because every task and dialog below reads instance.
        CoinFreeSpin.instance = this;

        // Ads are initialized only on API 19 and above; the ad loads later in this class use the
        // same guard.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            MobileAds.initialize(instance, new AdInitListener());
        }

        final TextView txtBack = this.findViewById(R.id.txt_page_title);
        txtBack.setText(R.string.free_spin);
        final RelativeLayout rayBack = this.findViewById(R.id.lay_back);
        rayBack.setOnClickListener(view -> finish());

        this.todayText = this.findViewById(R.id.txtToday);
        this.userPhoto = this.findViewById(R.id.user_photo);

        // Parallel arrays: index i of amounts and labels forms prize i. For example, index 3 gives
        // amount 10 with the spin10 label. The loop's bound of 6 matches their length.
        final int[] amounts = {1, 2, 5, 10, 100, 500};
        final String[] labels = {
            this.getString(R.string.spin1),
            this.getString(R.string.spin2),
            this.getString(R.string.spin5),
            this.getString(R.string.spin10),
            this.getString(R.string.spin100),
            this.getString(R.string.spin500)
        };

        for (int something = 0; something < 6; something++) {
            final SpinPrize prize = new SpinPrize();
            prize.label = labels[something];
            prize.amount = amounts[something];
            this.prizes.add(prize);
        }

        // Section order must match prizes order, or the image the wheel stops on will not match
        // the prize sent to the server.
        this.wheelSections = new ArrayList();

        this.wheelSections.add(new WheelItem(Color.parseColor("#FFF3E0"), BitmapFactory.decodeResource(this.getResources(), R.drawable.coin1)));
        this.wheelSections.add(new WheelItem(Color.parseColor("#FFE0B2"), BitmapFactory.decodeResource(this.getResources(), R.drawable.coin2)));
        this.wheelSections.add(new WheelItem(Color.parseColor("#FFCC80"), BitmapFactory.decodeResource(this.getResources(), R.drawable.coin5)));
        this.wheelSections.add(new WheelItem(Color.parseColor("#FFF3E0"), BitmapFactory.decodeResource(this.getResources(), R.drawable.coin10)));
        this.wheelSections.add(new WheelItem(Color.parseColor("#FFE0B2"), BitmapFactory.decodeResource(this.getResources(), R.drawable.coin100)));
        this.wheelSections.add(new WheelItem(Color.parseColor("#FFCC80"), BitmapFactory.decodeResource(this.getResources(), R.drawable.coin500)));

        this.wheel = findViewById(R.id.lwv);
        this.wheel.addWheelItems(this.wheelSections);
        // Starting target before any server index is known.
        this.wheel.setTarget(1);

        // The wheel only moves through rotateWheelTo, never by the user's hand.
        this.wheel.setOnTouchListener(new WheelTouchListener());

        // Reads spinCount when the wheel stops, so the prize reported is the one at the index the
        // wheel was sent to, provided CheckSpinTask has not changed spinCount in between.
        this.wheel.setLuckyWheelReachTheTarget(new com.bluehomestudio.luckywheel.OnLuckyWheelReachTheTarget() {
            @Override
            public void onReachTarget() {
                new PlaySpinTask(prizes.get(spinCount)).execute();
            }
        });

        this.adButton = findViewById(R.id.btnAd);
        this.playButton = findViewById(R.id.btnPlay);

        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wheel targets are offset by one from prize indices. With nansu_now 3, the wheel
                // turns to target 4, the coin10 section, and onReachTarget sends prizes.get(3),
                // amount 10.
                wheel.rotateWheelTo(CoinFreeSpin.this.spinCount + 1);
                // Disabled so a second spin cannot start mid-rotation. It is re-enabled by a
                // network failure in PlaySpinTask or by CheckSpinTask when today_count is 0.
                playButton.setEnabled(false);
            }
        });

        this.showInterstitial = true;

        // Until this finishes, the buttons keep whatever state the layout gives them.
        new CheckSpinTask().execute();

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            this.rewardedAdUnitId = "YOUR_REWARDED_AD_UNIT_ID";
            final AdRequest adRequest = new AdRequest.Builder().build();
            // The loaded ad is kept in rewardedAd; a failed load leaves it null.
            RewardedAd.load(this, this.rewardedAdUnitId, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d("ADMOB1234", loadAdError.toString());
                    CoinFreeSpin.this.rewardedAd = null;
                }

                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    CoinFreeSpin.this.rewardedAd = rewardedAd;
                    Log.d("ADMOB1234", "Ad was loaded.");
                }
            });
        }
    }

    @Override
    public final void
    onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void
    onPause() {
        super.onPause();
    }

    @Override
    public final void
    onResume() {
        super.onResume();
    }

    public ImageView userPhoto;
    public TextView todayText;

    /**
     * Filled once in onCreate and indexed by spinCount.
     */
    public final ArrayList<SpinPrize> prizes = new ArrayList<>();
    public RewardedAd rewardedAd = null;
    public String rewardedAdUnitId;
    public InterstitialAd interstitialAd = null;
    public String interstitialAdUnitId;

    /**
     * Comes from the server's nansu_now and is used as a zero-based index into prizes.
     */
    public int spinCount = 0;
    public Boolean freeSpinUsed = false;

    /**
     * Fetches the user's spin state for today and turns it into UI. Results pass from
     * doInBackground to onPostExecute through the fields below rather than the return value.
     */
    public final class CheckSpinTask extends AsyncTask<String, String, String> {
        public final CoinFreeSpin outer = CoinFreeSpin.this;
        public JSONObject response = null;

        public int success;
        public String message;

        public String todayTop;
        public String todayUserSno;
        public String todayUserThum;
        public int todayCount;
        public int nansuNow;
        public String limitTime = "";
        public String fullAd = "";

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final String doInBackground(final String... param) {
            // User identity comes from stored preferences; device, app code, token and tag are
            // fixed values.
            HashMap<String, String> params = new HashMap<>();
            params.put("user_sno", AppUtil.getPref(CoinFreeSpin.instance, "user_sno"));
            params.put("user_uuid", AppUtil.getPref(CoinFreeSpin.instance, "user_uuid"));
            params.put("user_id", AppUtil.getPref(CoinFreeSpin.instance, "user_id"));
            params.put("user_login", AppUtil.getPref(CoinFreeSpin.instance, "user_login"));
            params.put("user_sex", AppUtil.getPref(CoinFreeSpin.instance, "user_sex"));
            params.put("user_device", "A");
            params.put("user_set_lang", AppUtil.getLanguage(CoinFreeSpin.instance));
            params.put("user_app_code", "A2");

            params.put("user_token", "");
            params.put("user_tag", "");
            final String sUrl = new StringBuilder()
            .append((AppUtil.getServerUrl(CoinFreeSpin.instance, "app1"))).append("/core/ad_spin_check.php").toString();

            // A null result is treated in onPostExecute as a network failure.
            this.response = HttpClient.post(sUrl, params);
            if (this.response != null) {
                // All keys are read in one block, so a missing key stops parsing there and leaves
                // the remaining fields at their defaults.
                try {
                    this.success = this.response.getInt("success");
                    this.message = this.response.getString("message");
                    this.todayTop = this.response.getString("today_top");
                    this.todayUserSno = this.response.getString("today_user_sno");
                    this.todayUserThum = this.response.getString("today_user_thum");
                    this.todayCount = this.response.getInt("today_count");
                    this.nansuNow = this.response.getInt("nansu_now");
                    this.limitTime = this.response.getString("limit_time");
                    this.fullAd = this.response.getString("full_ad");
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        public final void onPostExecute(final String param) {
            try {
                // Checked first: with no response, success is still 0 and the other fields are
                // unset.
                if (this.response == null) {
                    AppUtil.showToast(CoinFreeSpin.this, CoinFreeSpin.this.getString(R.string.internet_nogood));
                } else if (this.success == 1) {

                    // The interstitial is only requested once per screen
                    if(CoinFreeSpin.this.showInterstitial && this.fullAd.equals("Y")) {

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            CoinFreeSpin.this.interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

                            final AdRequest adRequest = new AdRequest.Builder().build();
                            // The callback is handed the activity so the loaded interstitial can
                            // be tied back to this screen.
                            InterstitialAd.load(CoinFreeSpin.this, CoinFreeSpin.this.interstitialAdUnitId, adRequest, new InterstitialLoadCallback(CoinFreeSpin.this));
                        }

                        // Cleared even below API 19, so no later check tries again.
                        CoinFreeSpin.this.showInterstitial = false;
                    }

                    // Sets the index the next spin will land on.
                    CoinFreeSpin.this.spinCount = this.nansuNow;

                    // An empty today_top leaves the top-user area untouched. An empty thumbnail
                    // URL falls back to the server's basic/who.png image.
                    if (!this.todayTop.equals("")) {
                        if (!this.todayUserThum.equals("")) {
                            Picasso.get().load(this.todayUserThum)
                            .into(((ImageView) CoinFreeSpin.this.userPhoto));

                        } else {
                            Picasso.get().load(AppUtil.getServerUrl(CoinFreeSpin.instance, "image") + "/basic/who.png")
                            .into(((ImageView) CoinFreeSpin.this.userPhoto));
                        }

                        ((TextView) CoinFreeSpin.this.todayText).setText(Html.fromHtml(this.todayTop));
                        ((TextView) CoinFreeSpin.this.todayText).setOnClickListener(new CoinFreeSpinProfileClick(this));
                        ((ImageView) CoinFreeSpin.this.userPhoto).setOnClickListener(new CoinFreeSpinProfileClickB(this));
                    }

                    // Button choice. If today_count is 1 or more and user_sex is "F", a disabled
                    // ad button shows free_spin3. If today_count is 1 or more for other users with
                    // an empty limit_time, an enabled ad button shows free_spin2 with
                    // FreeCoinClickListener. If today_count is 1 or more and limit_time is set,
                    // the button shows that text with CoinDescriptionClickListener. If today_count
                    // is 0, only the enabled play button shows.
                    if (this.todayCount >= 1) {
                        CoinFreeSpin.this.freeSpinUsed = false;
                        final String userSex = AppUtil.getPref(CoinFreeSpin.instance, "user_sex");
                        if(userSex.equals("F")) {
                            CoinFreeSpin.this.playButton.setVisibility(View.GONE);

                            CoinFreeSpin.this.adButton.setVisibility(View.VISIBLE);
                            CoinFreeSpin.this.adButton.setText(R.string.free_spin3);
                            CoinFreeSpin.this.adButton.setEnabled(false);
                            CoinFreeSpin.this.adButton.setOnClickListener(null);

                        } else {
                            if (this.limitTime.equals("")) {
                                CoinFreeSpin.this.playButton.setVisibility(View.GONE);

                                CoinFreeSpin.this.adButton.setVisibility(View.VISIBLE);
                                CoinFreeSpin.this.adButton.setText(R.string.free_spin2);
                                CoinFreeSpin.this.adButton.setEnabled(true);
                                CoinFreeSpin.this.adButton.setOnClickListener(new FreeCoinClickListener(this));

                            } else {
                                CoinFreeSpin.this.playButton.setVisibility(View.GONE);

                                CoinFreeSpin.this.adButton.setVisibility(View.VISIBLE);
                                CoinFreeSpin.this.adButton.setText(this.limitTime);
                                CoinFreeSpin.this.adButton.setEnabled(true);
                                CoinFreeSpin.this.adButton.setOnClickListener(new CoinDescriptionClickListener(this));
                            }
                        }
                    } else {
                        CoinFreeSpin.this.adButton.setVisibility(View.GONE);

                        CoinFreeSpin.this.playButton.setVisibility(View.VISIBLE);
                        CoinFreeSpin.this.playButton.setEnabled(true);
                    }

                } else {
                    // A server-side refusal shows its message in a dialog that cannot be
                    // cancelled, so the only way out is confirm, handled by
                    // FinishCoinSpinListener.
                    new AlertDialog
                        .Builder(CoinFreeSpin.instance)
                        .setTitle(R.string.infor)
                        .setMessage(this.message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.confirm, new FinishCoinSpinListener(this))
                        .show();
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One wheel prize: the coin amount sent to the server and the label shown to the user.
     */
    public final class SpinPrize {
        public int amount;
        public String label;
    }

    /**
     * Reports a finished spin to the server. The prize is fixed at construction from
     * prizes.get(spinCount) at the moment the wheel stopped.
     */
    public final class PlaySpinTask extends AsyncTask<String, String, String> {
        public final CoinFreeSpin outer = CoinFreeSpin.this;
        public JSONObject response;
        public final SpinPrize prize;
        public int success;
        public String message;

        public PlaySpinTask(final SpinPrize prize) {
            super();
            this.prize = prize;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final String doInBackground(final String... param) {
            final String adVal = Integer.toString(this.prize.amount);
            final String adName = this.prize.label;

            final HashMap<String, String> params = new HashMap<>();
            // The prize is sent as type "coin" with its numeric amount and display label.
            params.put("ad_type", "coin");
            params.put("ad_amount", adVal);
            params.put("ad_name", adName);
            params.put("user_sno", AppUtil.getPref(CoinFreeSpin.instance, "user_sno"));
            params.put("user_uuid", AppUtil.getPref(CoinFreeSpin.instance, "user_uuid"));
            params.put("user_id", AppUtil.getPref(CoinFreeSpin.instance, "user_id"));
            params.put("user_login", AppUtil.getPref(CoinFreeSpin.instance, "user_login"));
            params.put("user_device", "A");
            params.put("user_set_lang", AppUtil.getLanguage(CoinFreeSpin.instance));
            params.put("user_app_code", "A2");

            params.put("user_token", "");
            params.put("user_tag", "");
            // Returns a JSONObject, or null, which the code treats as a network failure.
            this.response = HttpClient.post(
                    new StringBuilder()
                    .append(AppUtil.getServerUrl(CoinFreeSpin.instance, "app1")).append("/core/ad_spin.php").toString(),
                    params
            );

            // A null response ends up in the catch, leaving success at 0 so onPostExecute takes
            // the network-failure branch.
            try {
                this.success = this.response.getInt("success");
                this.message = this.response.getString("message");
            } catch (final Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public final void onPostExecute(final String param) {
            try {
                if (this.response == null) {
                    AppUtil.showToast(CoinFreeSpin.this, CoinFreeSpin.this.getString(R.string.internet_nogood));
                    // Re-enabled only here, so the user can retry after a connection failure.
                    CoinFreeSpin.this.playButton.setEnabled(true);
                } else if (this.success == 1) {
                    // Rerunning the check refreshes the buttons and the next spinCount while the
                    // result dialog is shown.
                    final CheckSpinTask checkSpinnerTask = new CheckSpinTask();
                    checkSpinnerTask.execute();
                    showSpinResultDialog(CoinFreeSpin.this, this.prize);
                } else {
                    // Same cancel-proof refusal dialog as in CheckSpinTask, but its confirm is
                    // handled by FinishCoinSpinListener2.
                    new AlertDialog.Builder(CoinFreeSpin.instance)
                        .setTitle(R.string.infor)
                        .setMessage(this.message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.confirm, new FinishCoinSpinListener2(this))
                        .show();
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds and shows a custom title-less dialog naming the won prize. The prize label is put
     * into the spin_get format string, and the dialog is stored in spin.resultDialog.
     */
    public static void showSpinResultDialog(final CoinFreeSpin spin, final SpinPrize prize) {
        final LinearLayout layout = (LinearLayout) View.inflate(CoinFreeSpin.instance, R.layout.cus_dialog_spin, null);

        TextView textView = layout.findViewById(R.id.txtMess);
        textView.setText(String.format(spin.getResources().getString(R.string.spin_get), prize.label));

        final Button btnClose = layout.findViewById(R.id.btnClose);
        // The close button's listener is given the activity that owns resultDialog.
        btnClose.setOnClickListener(new CoinFreeSpinDismissClick(spin));

        spin.resultDialog = new Dialog(CoinFreeSpin.instance);
        // Back presses and outside taps do not close it, leaving the close button as the way out.
        spin.resultDialog.setCancelable(false);
        spin.resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the inflated layout's own shape show.
        spin.resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        spin.resultDialog.setContentView(layout);
        spin.resultDialog.show();
    }

}

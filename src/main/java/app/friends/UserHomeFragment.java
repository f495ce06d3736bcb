/*
 * Hosts the people list screen. It restores the search filters, sort order and grid or list choice
 * from preferences, shows them in two header labels, and places a UserGridFragment or
 * UserListFragment configured by them in the child container. applyModeAndReload is the only
 * method that swaps the child; the grid toggle, the sort popup (through SortMenuItemListener) and
 * the search screen's result all end by calling it. NoticeLoadTask runs once per view creation and
 * fills the notice bar. AdBannerLoadTask is started by a timer one second after each resume, and
 * the timer is cancelled if the fragment pauses first.
 */
package app.friends;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ads.AppUtil;
import api.ApiClient;
import api.ApiParams;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import kr.valdera.an.R;
import kr.valdera.an.activity.Search8activity;

import org.json.JSONObject;

/**
 * Search and sort settings live in these fields and persist in the "valdera_order" preferences.
 * gridMode chooses which list fragment fills the screen.
 */
public class UserHomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Cached in onCreate and again in onCreateView. It is the context for preference reads, API
     * calls, Glide and the popup menu.
     */
    public androidx.fragment.app.FragmentActivity activity;
    /**
     * "Y" selects UserGridFragment. Any other value, including empty, selects UserListFragment.
     */
    public String gridMode = "";

    /**
     * Search filters restored from and saved to "valdera_order" under mode_* keys. The codes go to
     * the child fragment as view_* arguments; countryName and regionName are only saved and passed
     * to the search screen.
     */
    public String subject = "";
    public String sex = "";
    public String country = "";
    public String region = "";
    public String countryName = "";
    public String regionName = "";
    public String age1 = "";
    public String age2 = "";
    /**
     * Set to "R", "P" or "D" by the sort menu. The header shows user_rec for "R", user_pop for "P"
     * and user_near for any other value, "D" included.
     */
    public String sortOrder = "";
    /**
     * Both labels are rewritten on every applyModeAndReload call, so they must be bound before it
     * first runs.
     */
    public TextView searchText;
    public TextView sortText;
    public ImageButton gridToggle;
    public LinearLayout noticeLayout;
    public TextView noticeText;
    /**
     * Set from ad_url when a banner response names a non-empty image.
     */
    public String adUrl;
    public LinearLayout adLayout;
    public ImageView adImage;
    /**
     * Written on the background thread by NoticeLoadTask and read in its onPostExecute. Null there
     * means the request returned nothing.
     */
    public JSONObject noticeJson = null;
    /**
     * Filled one field at a time from noticeJson. A parse failure stops at the first bad field, so
     * the later fields keep their earlier values (null on first load).
     */
    public String noticeMessage;
    public String noticeLinkUrl;
    public Boolean noticeVisible;
    public String noticeBackColor;
    /**
     * Non-null only between onResume and onPause. onPause cancels it, so a banner load still
     * waiting out its one-second delay never starts.
     */
    public Timer refreshTimer;
    public TimerTask refreshTask;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = getActivity();
        // The fragment must have been given arguments, because getArguments() is dereferenced
        // directly.
        getArguments().getString("today_talk");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = layoutInflater.inflate(R.layout.da_fragment_user, viewGroup, false);
        getActivity();
        this.activity = getActivity();

        this.noticeLayout = (LinearLayout) inflate.findViewById(R.id.layNotice);
        this.noticeText = (TextView) inflate.findViewById(R.id.txtNotice);

        ImageButton imageButton = (ImageButton) inflate.findViewById(R.id.imgView);
        this.gridToggle = imageButton;
        // Flips gridMode between "Y" and "", sets the matching icon and saves view_grid at once.
        // It then rebuilds the child so the other layout shows immediately.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UserHomeFragment userHomeFragment = UserHomeFragment.this;
                if (userHomeFragment.gridMode.equals("Y")) {
                    userHomeFragment.gridMode = "";
                } else {
                    userHomeFragment.gridMode = "Y";
                }
                if (userHomeFragment.gridMode.equals("Y")) {
                    userHomeFragment.gridToggle.setImageResource(R.drawable.switch_main_b);
                } else {
                    userHomeFragment.gridToggle.setImageResource(R.drawable.switch_main_a);
                }
                SharedPreferences.Editor edit = userHomeFragment.getActivity().getSharedPreferences("valdera_order", Context.MODE_PRIVATE).edit();
                edit.putString("view_grid", userHomeFragment.gridMode);
                edit.commit();
                userHomeFragment.applyModeAndReload();
            }
        });

        ((LinearLayout) inflate.findViewById(R.id.tabSearch)).setOnClickListener(this);
        ((LinearLayout) inflate.findViewById(R.id.tabSort)).setOnClickListener(this);

        this.searchText = (TextView) inflate.findViewById(R.id.txtSearch);
        this.sortText = (TextView) inflate.findViewById(R.id.txtSort);

        // Each field is restored from the same "valdera_order" file that applyModeAndReload
        // writes, with "" for any missing key.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("valdera_order", Context.MODE_PRIVATE);
        this.gridMode = sharedPreferences.getString("view_grid", "");
        if (this.gridMode.equals("Y")) {
            this.gridToggle.setImageResource(R.drawable.switch_main_b);
        } else {
            this.gridToggle.setImageResource(R.drawable.switch_main_a);
        }

        this.sex = sharedPreferences.getString("mode_sex", "");
        this.subject = sharedPreferences.getString("mode_subject", "");
        this.country = sharedPreferences.getString("mode_country", "");
        this.region = sharedPreferences.getString("mode_region", "");
        this.countryName = sharedPreferences.getString("mode_country_name", "");
        this.regionName = sharedPreferences.getString("mode_region_name", "");
        this.age1 = sharedPreferences.getString("mode_age1", "");
        this.age2 = sharedPreferences.getString("mode_age2", "");
        this.sortOrder = sharedPreferences.getString("mode_order_code", "");

        // No saved search yet: default to the opposite sex and the full age range
        if (this.sortOrder.equals("")) {
            // Any user_sex other than "M", empty included, yields "M". Because sex is then
            // non-empty, the header shows set_search_ing rather than set_search on first use.
            if (AppUtil.getPref(this.activity, "user_sex").equals("M")) {
                this.sex = "F";
            } else {
                this.sex = "M";
            }
            this.subject = "";
            this.country = "";
            // Both display names start as the same search_chk1 string, while their codes stay
            // empty.
            this.countryName = getString(R.string.search_chk1);
            this.region = "";
            this.regionName = getString(R.string.search_chk1);
            this.age1 = "18";
            this.age2 = "70";
            // applyModeAndReload saves this code, so the next start finds a non-empty
            // mode_order_code and skips these defaults.
            this.sortOrder = "R";
        }

        // Must run after searchText and sortText are bound, since it writes both labels. It also
        // saves the defaults and places the first child list.
        applyModeAndReload();

        getActivity();
        // Started once per view creation. Its result only touches noticeLayout and noticeText,
        // which are already bound by this point.
        new NoticeLoadTask().execute(new String[0]);

        // Bound before returning the view, so they exist before any onResume timer starts
        // AdBannerLoadTask, which writes into them.
        this.adLayout = (LinearLayout) inflate.findViewById(R.id.layAD);
        this.adImage = (ImageView) inflate.findViewById(R.id.imgAD);

        return inflate;
    }

    /**
     * Fetches the notice bar content from "/core/user_notice.php" in the background and shows it
     * on the UI thread.
     */
    public final class NoticeLoadTask extends AsyncTask {
        public final UserHomeFragment fragment = UserHomeFragment.this;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final Object doInBackground(Object[] objArr) {
            // The request carries the stored user identity values from preferences plus whatever
            // ApiParams.addCommonParams adds. user_token and user_tag are sent empty.
            HashMap hashMap = new HashMap();
            hashMap.put("user_sno", AppUtil.getPref(UserHomeFragment.this.activity, "user_sno"));
            hashMap.put("user_uuid", AppUtil.getPref(UserHomeFragment.this.activity, "user_uuid"));
            hashMap.put("user_id", AppUtil.getPref(UserHomeFragment.this.activity, "user_id"));
            hashMap.put("user_login", AppUtil.getPref(UserHomeFragment.this.activity, "user_login"));
            hashMap.put("user_sex", AppUtil.getPref(UserHomeFragment.this.activity, "user_sex"));
            hashMap.put("user_device", "A");
            ApiParams.addCommonParams(UserHomeFragment.this.activity, hashMap, "user_set_lang", "user_app_code", "A2");
            hashMap.put("user_token", "");
            hashMap.put("user_tag", "");
            StringBuilder query = new StringBuilder();
            // The result is kept in the shared field rather than returned, and onPostExecute reads
            // it from there.
            UserHomeFragment.this.noticeJson = ApiClient.post(UserHomeFragment.this.activity, "app1", query, "/core/user_notice.php", hashMap);

            if (UserHomeFragment.this.noticeJson != null) {
                try {
                    // Parsing runs in this order. getInt throws if success is missing or not a
                    // number, which skips every later assignment. For example, a response without
                    // viewOk sets message, backColor and linkUrl but leaves noticeVisible as it
                    // was (null on first load), so the bar stays hidden.
                    UserHomeFragment.this.noticeJson.getInt("success");
                    UserHomeFragment.this.noticeMessage = UserHomeFragment.this.noticeJson.getString("message");
                    UserHomeFragment.this.noticeBackColor = UserHomeFragment.this.noticeJson.getString("backColor");
                    UserHomeFragment.this.noticeLinkUrl = UserHomeFragment.this.noticeJson.getString("linkUrl");
                    UserHomeFragment.this.noticeVisible = UserHomeFragment.this.noticeJson.getBoolean("viewOk");
                    UserHomeFragment.this.noticeJson.getString("title");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object obj) {
            androidx.fragment.app.FragmentActivity currentActivity = UserHomeFragment.this.getActivity();
            // Does nothing while getActivity() returns null.
            if (currentActivity != null) {
                // A null response shows the internet_nogood toast and changes nothing else on
                // screen.
                if (UserHomeFragment.this.noticeJson == null) {
                    AppUtil.showToast(UserHomeFragment.this.getActivity(), UserHomeFragment.this.getString(R.string.internet_nogood));
                    return;
                }
                // Boolean.TRUE.equals treats a null noticeVisible as false, so the bar is shown
                // only when viewOk was parsed as true.
                if (Boolean.TRUE.equals(UserHomeFragment.this.noticeVisible)) {
                    UserHomeFragment.this.noticeLayout.setVisibility(View.VISIBLE);
                    // backColor must be a string that Color.parseColor accepts, such as "#RRGGBB".
                    // Otherwise the call throws here on the UI thread.
                    UserHomeFragment.this.noticeLayout.setBackgroundColor(Color.parseColor(UserHomeFragment.this.noticeBackColor));
                    UserHomeFragment.this.noticeText.setText(Html.fromHtml(UserHomeFragment.this.noticeMessage));
                    // An empty linkUrl leaves the bar visible but without a click handler.
                    if (!UserHomeFragment.this.noticeLinkUrl.equals("")) {
                        UserHomeFragment.this.noticeLayout.setOnClickListener(new LinkClickListener(this));
                    }
                }
            }
        }
    }

    /**
     * Requests the banner for ad_page "user". When the response names an image, it fills adLayout
     * and makes it clickable.
     */
    public final class AdBannerLoadTask extends AsyncTask {
        public final UserHomeFragment fragment = UserHomeFragment.this;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final Object doInBackground(Object[] objArr) {
            HashMap hashMap = new HashMap();
            hashMap.put("user_sno", AppUtil.getPref(UserHomeFragment.this.activity, "user_sno"));
            hashMap.put("user_uuid", AppUtil.getPref(UserHomeFragment.this.activity, "user_uuid"));
            hashMap.put("user_id", AppUtil.getPref(UserHomeFragment.this.activity, "user_id"));
            hashMap.put("user_login", AppUtil.getPref(UserHomeFragment.this.activity, "user_login"));
            hashMap.put("user_sex", AppUtil.getPref(UserHomeFragment.this.activity, "user_sex"));
            hashMap.put("ad_page", "user");
            hashMap.put("user_device", "A");
            ApiParams.addCommonParams(UserHomeFragment.this.activity, hashMap, "user_set_lang", "user_app_code", "A2");
            hashMap.put("user_token", "");
            hashMap.put("user_tag", "");
            StringBuilder query = new StringBuilder();
            // Unlike the notice task, the response is returned and arrives in onPostExecute as
            // obj.
            return ApiClient.post(UserHomeFragment.this.activity, "app1", query, "/core/ad_banner.php", hashMap);
        }

        @Override
        public final void onPostExecute(Object obj) {
            JSONObject json = (JSONObject) obj;
            androidx.fragment.app.FragmentActivity currentActivity = UserHomeFragment.this.getActivity();
            // A null response or null getActivity() skips the banner silently, unlike the notice task.
            if (currentActivity != null && json != null) {
                try {
                    String string = json.getString("ad_image");
                    // An empty ad_image leaves the banner untouched, including any colour, image
                    // and handler from an earlier load.
                    if (!string.equals("")) {
                        // adUrl is set before the colour is parsed. A bad ad_backcolor therefore
                        // throws into the empty catch after adUrl has changed, but before the
                        // image loads and the click handler is attached.
                        UserHomeFragment.this.adUrl = json.getString("ad_url");
                        UserHomeFragment.this.adLayout.setBackgroundColor(Color.parseColor(json.getString("ad_backcolor")));
                        // Glide loads the ad_image URL into adImage asynchronously, with the
                        // request tied to the cached activity's lifecycle.
                        com.bumptech.glide.Glide.with(UserHomeFragment.this.activity).load(string).into(UserHomeFragment.this.adImage);
                        UserHomeFragment.this.adLayout.setOnClickListener(new MarketOrActivityClickListener(this));
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public final void onPause() {
        // Cancels any pending banner load before the superclass pause. The field is cleared so
        // that onResume always starts a new timer.
        Timer timer = this.refreshTimer;
        if (timer != null) {
            timer.cancel();
            this.refreshTimer = null;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Load the ad banner one second after the fragment resumes
        this.refreshTask = new TimerTask() {
            @Override
            public final void run() {
                UserHomeFragment.this.getActivity();
                new AdBannerLoadTask().execute(new String[0]);
            }
        };
        // A new Timer is made on every resume, and onPause cancelled the previous one, so at most
        // one banner load is pending.
        Timer timer = new Timer();
        this.refreshTimer = timer;
        // Runs once, on the Timer's own thread, 1000 ms from now; it does not repeat.
        timer.schedule(this.refreshTask, 1000);
    }

    /**
     * Relabels the header, saves all filters, and replaces the child list with one built from the
     * current fields. Every call creates a new child fragment, even when nothing changed.
     */
    public final void applyModeAndReload() {
        int i;
        if (this.sortOrder.equals("R")) {
            i = R.string.user_rec;
        } else if (this.sortOrder.equals("P")) {
            i = R.string.user_pop;
        } else {
            i = R.string.user_near;
        }

        this.sortText.setText(getString(i));

        int searchLabel;
        // Only sex, subject, age1 and country are checked; region and age2 do not affect the
        // label. For example, sex "", subject "", age1 "18", country "" and age2 "50" still show
        // set_search.
        if (this.sex.equals("") && this.subject.equals("") && this.age1.equals("18") && this.country.equals("")) {
            searchLabel = R.string.set_search;
        } else {
            searchLabel = R.string.set_search_ing;
        }

        this.searchText.setText(getString(searchLabel));

        // Writes the same mode_* keys that onCreateView reads, so the filters survive a restart.
        // view_grid is saved separately by the toggle.
        SharedPreferences.Editor edit = getActivity().getSharedPreferences("valdera_order", Context.MODE_PRIVATE).edit();
        edit.putString("mode_sex", this.sex);
        edit.putString("mode_subject", this.subject);
        edit.putString("mode_country", this.country);
        edit.putString("mode_region", this.region);
        edit.putString("mode_country_name", this.countryName);
        edit.putString("mode_region_name", this.regionName);
        edit.putString("mode_age1", this.age1);
        edit.putString("mode_age2", this.age2);
        edit.putString("mode_order_code", this.sortOrder);
        edit.commit();

        Fragment fragment;
        if (this.gridMode.equals("Y")) {
            fragment = new UserGridFragment();
        } else {
            fragment = new UserListFragment();
        }

        // Only codes go to the child, under view_* keys. The display names and gridMode stay in
        // this fragment.
        Bundle bundle = new Bundle();
        bundle.putString("view_sex", this.sex);
        bundle.putString("view_subject", this.subject);
        bundle.putString("view_country", this.country);
        bundle.putString("view_region", this.region);
        bundle.putString("view_age1", this.age1);
        bundle.putString("view_age2", this.age2);
        bundle.putString("view_order", this.sortOrder);
        fragment.setArguments(bundle);

        FragmentManager manager = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        // replace removes whatever child is in fragmentMain, so only the new list remains in that
        // container.
        transaction.replace(R.id.fragmentMain, fragment, "tName8880");
        // commitAllowingStateLoss lets this run from onActivityResult or after state is saved
        // without the IllegalStateException that commit() would throw. The replacement may be lost
        // if the activity is then recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final void onClick(View view) {
        // Handles the two header tabs. Clicks from any other view fall through and do nothing.
        int id = view.getId();
        if (id != R.id.tabSearch) {
            if (id == R.id.tabSort) {
                // The popup is anchored to the sort tab, and SortMenuItemListener applies the
                // chosen order.
                PopupMenu popupMenu = new PopupMenu(this.activity, view);
                popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new SortMenuItemListener(this));
                popupMenu.show();
                return;
            }
            return;
        }

        // sortOrder is not sent, and onActivityResult leaves it unchanged when the search returns.
        Intent intent = new Intent(this.activity, Search8activity.class);
        intent.putExtra("mode_sex", this.sex);
        intent.putExtra("mode_subject", this.subject);
        intent.putExtra("mode_country", this.country);
        intent.putExtra("mode_region", this.region);
        intent.putExtra("mode_country_name", this.countryName);
        intent.putExtra("mode_region_name", this.regionName);
        intent.putExtra("mode_age1", this.age1);
        intent.putExtra("mode_age2", this.age2);
        intent.putExtra("today_talk", "");
        // 4324 must match the request code checked in onActivityResult.
        startActivityForResult(intent, 4324);
        // Applies the f_in and f_out animations to the activity launch just requested.
        getActivity().overridePendingTransition(R.anim.f_in, R.anim.f_out);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode is not checked. Any return with a non-null intent replaces the eight filter
        // fields and reloads, while a null intent leaves everything unchanged.
        if (requestCode == 4324) {
            if (intent != null) {
                this.sex = intent.getStringExtra("mode_sex");
                this.subject = intent.getStringExtra("mode_subject");
                this.country = intent.getStringExtra("mode_country");
                this.region = intent.getStringExtra("mode_region");
                this.countryName = intent.getStringExtra("mode_country_name");
                this.regionName = intent.getStringExtra("mode_region_name");
                this.age1 = intent.getStringExtra("mode_age1");
                this.age2 = intent.getStringExtra("mode_age2");
                applyModeAndReload();
            }
        } else {
            // Results for other request codes go to the superclass.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}

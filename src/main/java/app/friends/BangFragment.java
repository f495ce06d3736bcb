/*
 * Shows the signed-in user's list of chat rooms, loads it from the server and lets the user open,
 * delete or mark rooms as read. onCreateView wires the views and the shared static activity
 * reference, then refreshList starts a BangListTask that posts to the list endpoint, rebuilds the
 * shared items list on the main thread and notifies the BangAdapter, which binds each BangItem to
 * a recycled row. A loading flag stops refreshList from starting a second fetch while one is in
 * flight, and every task shares the single progressDialog field. Delete, delete-all and read-all
 * each ask for confirmation, run their own task, and on success reload user info and call
 * refreshList again. Pull-to-refresh, the friend/all filter buttons and a broadcast receiver
 * registered in onResume and unregistered in onPause all lead back to refreshList, while
 * NoticeTask fills an optional notice banner.
 */
package app.friends;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.ads.AppUtil;
import app.ads.ProfileTransform;
import app.ads.ProgressDialog2;
import app.ads.UserInfoTask;

import api.ApiClient;
import api.ApiParams;

import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;
import kr.valdera.an.activity.Chat8Activity;
import kr.valdera.an.activity.Check8SMS;
import kr.valdera.an.activity.Profile8View;

import model.BangItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so the SwipeRefreshLayout's pull gesture calls onRefresh, which
 * goes through the same refreshList guard as every other trigger.
 */
public class BangFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so it is shared by every instance of this fragment; it is set in both onCreate and
     * onCreateView, and the adapter, its profile click listener and all tasks read it instead of
     * calling getActivity().
     */
    public static FragmentActivity activity;

    public BangAdapter adapter;
    /**
     * The same list object is handed to BangAdapter, so BangListTask clearing and refilling it
     * changes what the adapter shows; notifyDataSetChanged must follow each change.
     */
    public ArrayList items;
    public SwipeRefreshLayout swipeLayout;
    public ProgressDialog2 progressDialog;
    /**
     * Reset to 0 here but BangListTask sets it to 1 before each request, so every fetch asks for
     * the first page.
     */
    public int page;
    /**
     * True from BangListTask.onPreExecute until its result is handled; refreshList returns early
     * while it is set.
     */
    public Boolean loading = false;
    /**
     * Starts true so the first list load shows the progress dialog; after a handled response it
     * becomes false and later refreshes rely on the swipe spinner alone.
     */
    public Boolean showProgress = true;

    public LinearLayout listLayout;
    public LinearLayout loginLayout;
    public LinearLayout infoLayout;
    public LinearLayout topLayout;
    public LinearLayout noticeLayout;
    public TextView noticeText;
    public RelativeLayout alarmMessLayout;

    /**
     * Written by BangListTask on its background thread and read in its onPostExecute to choose
     * between the two server alert dialogs and the normal list path.
     */
    public String resultMessage;
    public int resultCode;
    public int userPoint;

    public ListView listView;

    /**
     * Sent as the view_friend parameter: "Y" while the friend filter button is selected, empty
     * while the all button is selected.
     */
    public String viewFriend = "";
    public Button friendButton;
    public Button allButton;

    /**
     * Holds the last list response; BangListTask writes it in the background and reads it in
     * onPostExecute, and a null value there means the request failed.
     */
    public JSONObject response = null;
    /**
     * Set true by BangListTask when any row has unread messages, and reset to false at the start
     * of every refreshList.
     */
    public Boolean hasUnread = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.da_fragment_bang, container, false);

        activity = getActivity();
        listLayout = (LinearLayout) viewGroup.findViewById(R.id.lay_list);
        infoLayout = (LinearLayout) viewGroup.findViewById(R.id.lay_info);
        loginLayout = (LinearLayout) viewGroup.findViewById(R.id.lay_login);
        topLayout = (LinearLayout) viewGroup.findViewById(R.id.layTop);

        noticeLayout = (LinearLayout) viewGroup.findViewById(R.id.layNotice);
        noticeText = (TextView) viewGroup.findViewById(R.id.txtNotice);

        // A logged-out user sees the login layout and no top bar; refreshList also returns early
        // in this state, so no list request is sent.
        if (AppUtil.isLoggedIn(activity)) {
            listLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.INVISIBLE);
        } else {
            listLayout.setVisibility(View.INVISIBLE);
            loginLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
        }

        Button delButton = (Button) viewGroup.findViewById(R.id.layDelAll);
        delButton.setOnClickListener(new DeleteAllClickListener(this));

        Button readButton = (Button) viewGroup.findViewById(R.id.layReadAll);
        readButton.setOnClickListener(new ReadAllClickListener(this));

        // This is the same lay_info view that BangListTask shows when parsing the list fails, so
        // tapping that info panel retries the fetch.
        LinearLayout leeLay = (LinearLayout) viewGroup.findViewById(R.id.lay_info);
        leeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList();
            }
        });

        friendButton = (Button) viewGroup.findViewById(R.id.btnFriend);
        allButton = (Button) viewGroup.findViewById(R.id.btnAll);
        // The filter always starts at "all" on view creation, matching the selected state given to
        // the two buttons just below.
        viewFriend = "";

        friendButton.setSelected(false);
        allButton.setSelected(true);

        // Each filter button stores its filter value and swaps the selected state before
        // refreshList, because BangListTask reads viewFriend when it builds the request.
        friendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFriend = "Y";
                friendButton.setSelected(true);
                allButton.setSelected(false);
                refreshList();
            }
        });

        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFriend = "";
                friendButton.setSelected(false);
                allButton.setSelected(true);
                refreshList();
            }
        });

        listView = (ListView) viewGroup.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, which reads the same items list the fragment
                // fills, so position maps directly to a BangItem.
                BangItem item = (BangItem) parent.getAdapter().getItem(position);

                // Unverified users are sent to SMS verification only for rooms whose userSno is
                // 100 or more; a room with userSno 42, for example, opens the chat even when
                // unverified. userSno must parse as an integer here.
                if (!AppUtil.isVerified(activity) && Integer.valueOf(item.userSno).intValue() >= 100) {
                    Intent userIntent = new Intent(activity, Check8SMS.class);
                    activity.startActivity(userIntent);
                } else {
                    // The chat screen receives the room's partner data as one bundle under the
                    // "SINHO" extra; mind and asset are sent as null because the list response
                    // does not carry them.
                    Bundle bundle = new Bundle();
                    bundle.putString("gcm_fuser_sno", item.userSno);
                    // The name can hold HTML markup, so it is turned into plain text before being
                    // passed to the chat screen.
                    bundle.putString("gcm_fuser_name", Html.fromHtml(item.name).toString());
                    bundle.putString("gcm_fuser_age", item.age);
                    bundle.putString("gcm_fuser_sex", item.sex);
                    bundle.putString("gcm_fuser_mind", null);
                    bundle.putString("gcm_fuser_asset", null);
                    bundle.putString("gcm_fuser_distance", item.distance);
                    bundle.putString("gcm_bang_sno", item.bangSno);

                    Intent userIntent = new Intent(getActivity(), Chat8Activity.class);
                    userIntent.putExtra("SINHO", bundle);
                    // FLAG_ACTIVITY_CLEAR_TOP makes an already open chat activity in the task come
                    // to the front with the activities above it closed, instead of stacking a
                    // second chat screen.
                    userIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(userIntent);
                }
            }
        });

        // A long press asks to delete that single room; see DeleteBangClickListener.
        listView.setOnItemLongClickListener(new DeleteBangClickListener(this));

        alarmMessLayout = (RelativeLayout) viewGroup.findViewById(R.id.layAlarmMess);
        alarmMessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls smoothly back to the first row, leaving it 100 pixels below the list's
                // top edge.
                listView.smoothScrollToPositionFromTop(0, 100);
            }
        });

        swipeLayout = (SwipeRefreshLayout) viewGroup.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);

        this.page = 0;
        items = new ArrayList<>();
        // The adapter and the fragment share the items list created on the line above.
        adapter = new BangAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ScrollButtonVisibilityListener(this));

        // Starts the first load; BangListTask.onPreExecute sets loading right away on the main
        // thread, so the refreshList call in onResume that follows returns early instead of
        // sending a duplicate request.
        this.refreshList();

        showProgress = true;
        new NoticeTask().execute();

        return viewGroup;
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay balanced across the
        // lifecycle.
        getActivity().unregisterReceiver(refreshReceiver);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because a data scheme is added, only broadcasts with this action that also carry a data
        // URI using the "valdera" scheme match the filter.
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("kr.valdera.an.view");
        intentFilter.addDataScheme("valdera");

        // From API 33 a receiver registered at runtime must say whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent from inside this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(refreshReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }else{
            getActivity().registerReceiver(refreshReceiver, intentFilter);
        }

        // Reloads each time the fragment comes back to the foreground, so changes made in the chat
        // screen show up on return.
        this.refreshList();
    }

    /**
     * Created once per fragment instance and final, so the same object is registered in onResume
     * and unregistered in onPause.
     */
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter already restricts it, so any
            // other action reaching this receiver is ignored.
            if (intent.getAction().equals("kr.valdera.an.view")) {
                refreshList();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        AppUtil.isLoggedIn(getActivity());
    }

    /**
     * Hides the unread-alert bar and clears hasUnread before the guards, so even a refresh that is
     * skipped hides the bar.
     */
    public void refreshList() {
        alarmMessLayout.setVisibility(View.GONE);
        hasUnread = false;

        // Prevents a second BangListTask while one is running; pull-to-refresh, the receiver, the
        // filter buttons and the action tasks can all call this close together.
        if (this.loading)
            return;

        if (!AppUtil.isLoggedIn(activity))
            return;

        getActivity();
        BangListTask chatListTask = new BangListTask();
        chatListTask.execute();
    }

    @Override
    public void onRefresh() {
        this.refreshList();
    }

    /**
     * Binds BangItem rows from the shared list to da_row_bang views, reusing recycled rows through
     * a ViewHolder stored in each row's tag.
     */
    public final class BangAdapter extends BaseAdapter {

        public final Activity activity;
        public final List<BangItem> items;

        /**
         * Keeps the given list by reference; the adapter never copies or changes it, the fragment
         * does.
         */
        public BangAdapter(FragmentActivity activity, List items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Caches the row's child views so a recycled row needs no further findViewById calls.
         */
        public final class ViewHolder {
            public TextView memoText;
            public TextView dateText;
            public TextView ageText;
            public TextView nameText;
            public TextView unreadText;
            public TextView friendText;
            public ImageView profileImage;
            public ImageView authImage;
        }

        @SuppressLint({"SimpleDateFormat", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View result;

            ViewHolder holder;

            // A null convertView means no recycled row is available, so a new row is inflated and
            // its holder built and stored in the tag; otherwise the holder is read back from the
            // tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflates without a parent, so the row's root layout parameters from XML are not
                // applied against the ListView.
                result = inflater.inflate(R.layout.da_row_bang, null);

                holder = new ViewHolder();
                holder.memoText = (TextView) result.findViewById(R.id.txtMemo);
                holder.dateText = (TextView) result.findViewById(R.id.txtWdate);
                holder.ageText = (TextView) result.findViewById(R.id.txtAge);
                holder.nameText = (TextView) result.findViewById(R.id.txtName);
                holder.unreadText = (TextView) result.findViewById(R.id.txtNoread);
                holder.friendText = (TextView) result.findViewById(R.id.txtFriend);
                holder.profileImage = (ImageView) result.findViewById(R.id.imgProfile);

                LinearLayout talkLayout = (LinearLayout) result.findViewById(R.id.layTalk);

                holder.authImage = (ImageView) result.findViewById(R.id.imgAuth);

                result.setTag(holder);

            } else {
                result = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            // Any exception while binding, such as a null field in the item, is printed and the
            // row is still returned, possibly still showing values from a recycled row.
            try {
                final BangItem item = items.get(position);

                // The memo is parsed as HTML only when it contains a font tag; other memos are
                // shown as plain text.
                if (item.memo.contains("<font")) {
                    holder.memoText.setText(Html.fromHtml(item.memo));
                } else {
                    holder.memoText.setText(item.memo);
                }

                if (item.auth.equals("Y"))
                    holder.authImage.setVisibility(View.VISIBLE);
                else
                    holder.authImage.setVisibility(View.GONE);

                // An empty age hides the age view; the date is set in both branches so a recycled
                // row never keeps an older date.
                if (!item.age.equals("")) {
                    holder.ageText.setVisibility(View.VISIBLE);

                    if (item.sex.equals("F"))
                        holder.ageText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_woman_text) + "'>" + item.age + "</font>"));
                    else
                        holder.ageText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_text) + "'>" + item.age + "</font>"));

                    holder.dateText.setText(item.updateDate);
                } else {
                    holder.ageText.setText("");
                    holder.ageText.setVisibility(View.GONE);

                    holder.dateText.setText(item.updateDate);
                }

                // is_friend text from the server is rendered as HTML.
                holder.friendText.setText(Html.fromHtml(item.isFriend));

                // The unread badge shows the count only when it is positive; for 0 it is hidden so
                // a recycled row does not keep an earlier count.
                if (item.noRead > 0) {
                    holder.unreadText.setText(Integer.toString(item.noRead));
                    holder.unreadText.setVisibility(View.VISIBLE);
                } else {
                    holder.unreadText.setVisibility(View.GONE);
                }

                holder.unreadText.setTag(item);

                // The name color depends on sex: "F" and "M" each get their own color, any other
                // value gets the third color.
                if (item.sex.equals("F")) {
                    holder.nameText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_woman_text) + "'><b>" + item.name + "</b></font>"));
                } else if (item.sex.equals("M")) {
                    holder.nameText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_text) + "'><b>" + item.name + "</b></font>"));
                } else {
                    holder.nameText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_out) + "'><b>" + item.name + "</b></font>"));
                }

                // When there is no thumbnail URL, a default image on the image server is chosen by
                // sex, so a request is built in every branch before into is called.
                RequestCreator imageRequest = null;

                if (!item.thumbUrl.equals("")) {
                    imageRequest = Picasso.get().load(item.thumbUrl);
                    imageRequest.transform(new ProfileTransform());
                } else {
                    if (item.sex.equals("F")) {
                        imageRequest = Picasso.get().load(AppUtil.getServerUrl(BangFragment.activity, "image") + "/basic/profile_default1b.png");
                        imageRequest.transform(new ProfileTransform());
                    } else if (item.sex.equals("M")) {
                        imageRequest = Picasso.get().load(AppUtil.getServerUrl(BangFragment.activity, "image") + "/basic/profile_default2b.png");
                        imageRequest.transform(new ProfileTransform());
                    } else {
                        imageRequest = Picasso.get().load(AppUtil.getServerUrl(BangFragment.activity, "image") + "/basic/who.png");
                        imageRequest.transform(new ProfileTransform());
                    }
                }

                imageRequest.into(holder.profileImage);

                // Every bind sets the click listener, passing null when no profile link applies,
                // so a recycled row never keeps a listener for an earlier user.
                final String userSno = item.userSno;

                // Admins and users without an age get no profile link
                holder.profileImage.setOnClickListener((item.admin.equals("Y") || item.age.equals("")) ? null : new ProfileClickListener(userSno));

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Opens the profile of the captured userSno for verified users and the SMS verification
         * screen for others.
         */
        public final class ProfileClickListener implements View.OnClickListener {

            public final String userSno;

            public ProfileClickListener(String userSno) {
                super();
                this.userSno = userSno;
            }

            @Override
            public void onClick(View v) {

                Intent userIntent;

                // Verification is checked at click time, not at bind time, so a user who verifies
                // later gets the profile without the list being rebound.
                if (AppUtil.isVerified(BangFragment.activity)) {
                    userIntent = new Intent(BangFragment.activity, Profile8View.class);
                    userIntent.putExtra("view_user", userSno);
                } else {
                    userIntent = new Intent(BangFragment.activity, Check8SMS.class);
                }

                BangFragment.activity.startActivity(userIntent);
            }
        }
    }

    /**
     * Fetches the notice banner once per view creation; its own response field shadows the
     * fragment's response, so it does not touch the list task's result.
     */
    public final class NoticeTask extends AsyncTask<String, String, String> {
        public final BangFragment fragment = BangFragment.this;


        /**
         * Filled from the notice response in the background; a missing key stops parsing at that
         * key, so the fields after it stay null.
         */
        public String message;
        public String backColor;
        public String linkUrl;
        public Boolean viewOk;
        public JSONObject response = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Sends the stored login values with the common parameters; the params argument is not
         * read.
         */
        @Override
        protected String doInBackground(String... params) {

            HashMap<String, String> args = new HashMap<String, String>();
            args.put("user_sno", AppUtil.getPref(activity, "user_sno"));
            args.put("user_uuid", AppUtil.getPref(activity, "user_uuid"));
            args.put("user_id", AppUtil.getPref(activity, "user_id"));
            args.put("user_login", AppUtil.getPref(activity, "user_login"));
            args.put("user_sex", AppUtil.getPref(activity, "user_sex"));
            args.put("user_device", "A");
            ApiParams.addCommonParams(activity, args, "user_set_lang", "user_app_code", "A2");
            args.put("user_token", "");
            args.put("user_tag", "");
            StringBuilder token = new StringBuilder();

            response = ApiClient.post(activity, "app1", token, "/core/bang_notice.php", args);

            // A null response means the request failed; onPostExecute then shows the network error
            // toast.
            if (response != null) {
                try {
                    int success = response.getInt("success");
                    message = response.getString("message");
                    backColor = response.getString("backColor");
                    linkUrl = response.getString("linkUrl");
                    viewOk = response.getBoolean("viewOk");

                    response.getString("title");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            // A fragment no longer attached has no activity, and getString would throw, so the
            // result is dropped.
            if (getActivity() == null)
                return;

            if (response == null) {
                AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));
                return;
            }

            // Boolean.TRUE.equals treats a null viewOk, left when parsing failed, as "don't show".
            if (Boolean.TRUE.equals(viewOk)) {
                noticeLayout.setVisibility(View.VISIBLE);
                // backColor must be a string Color.parseColor accepts, such as "#RRGGBB"; any
                // other value throws here.
                noticeLayout.setBackgroundColor(Color.parseColor(backColor));
                noticeText.setText(Html.fromHtml(message));

                // The banner becomes clickable only when a link URL was sent.
                if (!linkUrl.equals(""))
                    noticeLayout.setOnClickListener(new LinkClickListener3(this));
            }
        }
    }

    /**
     * Loads the room list; it stores its result in the fragment's shared response, resultCode,
     * resultMessage and userPoint fields, then rebuilds items on the main thread.
     */
    public final class BangListTask extends AsyncTask<String, String, String> {
        public final BangFragment fragment = BangFragment.this;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before the background work starts, on the main thread, so a refreshList call
            // made right after execute already sees it.
            loading = true;

            // A dialog is opened only on the first load and only when no other task has one open,
            // since every task shares this field.
            if (progressDialog == null && showProgress)
                progressDialog = ProgressDialog2.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(String... params) {

            // Each request asks for page 1.
            page = 1;
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("page", Integer.toString(page));
            args.put("user_sno", AppUtil.getPref(activity, "user_sno"));
            args.put("user_uuid", AppUtil.getPref(activity, "user_uuid"));
            args.put("user_id", AppUtil.getPref(activity, "user_id"));
            args.put("user_login", AppUtil.getPref(activity, "user_login"));
            args.put("view_friend", viewFriend);
            args.put("user_device", "A");
            ApiParams.addCommonParams(activity, args, "user_set_lang", "user_app_code", "A2");
            args.put("user_token", "");
            args.put("user_tag", "");
            StringBuilder token = new StringBuilder();

            // Writes the fragment's response field, which onPostExecute checks for null to detect
            // a failed request.
            response = ApiClient.post(activity, "chat", token, "/core/bang_list.php", args);

            // A missing key stops parsing at that point, so userPoint and the other later values
            // keep what they held before.
            if (response != null) {
                try {
                    resultCode = response.getInt("success");
                    resultMessage = response.getString("message");
                    int pageEnd = response.getInt("pageEnd");
                    String bcount = response.getString("bcount");
                    userPoint = response.getInt("user_point");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            // The dialog and the swipe spinner are cleared before the detached check, so they are
            // closed even when the result is then dropped.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (swipeLayout != null)
                swipeLayout.setRefreshing(false);

            if (getActivity() == null) {
                return;
            }

            // On a failed request loading is cleared so the next refreshList can try again.
            if (response == null) {

                AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));
                loading = false;

            } else {

                // Result codes 4 and 44 each show a non-cancelable dialog with the server message
                // and different follow-up listeners; the list is not rebuilt in those cases.
                if (resultCode == 4) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.infor)
                            .setMessage(resultMessage)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm, new CloseAppDialogListener())
                            .show();

                } else if (resultCode == 44) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.infor)
                            .setMessage(resultMessage)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm, new MainAsiaDialogClickListener())
                            .show();

                } else {
                    // Items are cleared before parsing, so the list shows only the rows of this
                    // response.
                    try {
                        items.clear();
                        JSONArray array = response.getJSONArray("data_list");

                        for (int i = 0; i < array.length(); i++) {

                            JSONObject postJson = (JSONObject) array.get(i);

                            BangItem item = new BangItem();

                            item.bangSno = postJson.getString("bang_sno");
                            item.noRead = postJson.getInt("noread");
                            item.updateDate = postJson.getString("bang_udate");
                            item.userSno = postJson.getString("user_sno");
                            item.name = postJson.getString("user_name");
                            item.sex = postJson.getString("user_sex");
                            postJson.getString("user_country");
                            item.distance = postJson.getString("user_distance");
                            item.age = postJson.getString("user_age");
                            item.thumbUrl = postJson.getString("user_thum");
                            item.memo = postJson.getString("bang_memo");
                            item.isFriend = postJson.getString("is_friend");
                            item.auth = postJson.getString("user_auth");
                            postJson.getInt("user_pcount");
                            item.admin = postJson.getString("user_admin");

                            // Sets hasUnread when any room has noread above 0; for example rows
                            // with 0, 3 and 0 unread set it once and it stays true.
                            if (postJson.getInt("noread") > 0)
                                hasUnread = true;

                            items.add(item);
                        }

                        // A successful parse shows the list and hides the info panel that the
                        // catch below would show.
                        listLayout.setVisibility(View.VISIBLE);
                        infoLayout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();

                        // The point total from the response is saved and, while MainAsiaActivity
                        // reports itself alive, pushed to it as well.
                        AppUtil.savePoint(userPoint, activity);

                        if (MainAsiaActivity.alive)
                            MainAsiaActivity.updatePoint(userPoint);

                        // An empty alert_profile means no profile image alert is due.
                        String picUrl = response.getString("alert_profile");

                        if (!picUrl.equals("")) {
                            SharedPreferences pref = getActivity().getSharedPreferences("valdera_pcheck", Context.MODE_PRIVATE);
                            // The last alert time is read from the "image_alert" key with 0
                            // meaning never shown.
                            Long saveTime = pref.getLong("image_alert", 0);

                            Date oldDate = new Date(saveTime);
                            long currentTime = System.currentTimeMillis();
                            Date currentDate = new Date(currentTime);
                            long diffInMillisec = currentDate.getTime() - oldDate.getTime();
                            // Elapsed minutes since the last alert: 7 hours is 25,200,000 ms,
                            // divided by 60,000 gives 420, which is above 360 and shows the alert;
                            // exactly 6 hours gives 360 and does not.
                            long diffInMin = diffInMillisec / (60 * 1000);

                            // Show the profile image alert at most once every six hours
                            if (saveTime == 0 || diffInMin > 360)
                                new Handler().postDelayed(new ImageAlertRunnable(this, picUrl), 800);
                        }

                    } catch (Exception e) {
                        // Any missing or wrongly typed key in the list response hides the list and
                        // shows the info panel, which retries on tap.
                        e.printStackTrace();
                        listLayout.setVisibility(View.GONE);
                        infoLayout.setVisibility(View.VISIBLE);
                    }
                }

                // Cleared for every handled response, including codes 4 and 44, so refreshList can
                // start again.
                loading = false;
                showProgress = false;
            }
        }
    }

    /**
     * Deletes all rooms for the user; its success and message fields are filled in the background
     * and read in onPostExecute.
     */
    public final class DeleteAllTask extends AsyncTask<String, String, JSONObject> {

        public int success;
        public String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Opens the shared dialog only if no other task already has one open.
            if (progressDialog == null)
                progressDialog = ProgressDialog2.showProgress(activity);
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            HashMap<String, String> args = new HashMap<String, String>();
            args.put("user_sno", AppUtil.getPref(activity, "user_sno"));
            args.put("user_uuid", AppUtil.getPref(activity, "user_uuid"));
            args.put("user_id", AppUtil.getPref(activity, "user_id"));
            args.put("user_login", AppUtil.getPref(activity, "user_login"));
            args.put("user_device", "A");
            ApiParams.addCommonParams(activity, args, "user_set_lang", "user_app_code", "A2");
            args.put("user_token", "");
            args.put("user_tag", "");
            StringBuilder token = new StringBuilder();

            // Returns the raw response so onPostExecute can tell a failed request (null) from a
            // server refusal (success other than 1).
            JSONObject response = ApiClient.post(activity, "chat", token, "/core/bang_delete_all.php", args);

            if (response != null) {
                try {
                    success = response.getInt("success");
                    message = response.getString("message");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject result) {

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (getActivity() == null)
                return;

            if (result == null) {

                AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));

            } else {
                // On success the user info is reloaded and the list refreshed; refreshList's
                // loading guard skips the refresh if a list fetch is already running.
                if (success == 1) {
                    AppUtil.showToast(getActivity(), getResources().getString(R.string.str_del_ok));

                    // The user info reload runs only while a login is stored.
                    if (AppUtil.isLoggedIn(activity)) {
                        getActivity();
                        new UserInfoTask(activity).execute(AppUtil.getPref(activity, "user_sno"));
                    }

                    refreshList();

                } else {
                    // A refusal shows the server's message in a dialog whose button only closes
                    // it.
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.infor)
                            .setMessage(message)
                            .setPositiveButton(R.string.confirm, new EmptyDialogClickListener6())
                            .show();
                }
            }
        }
    }

    /**
     * Marks all rooms as read; same flow as DeleteAllTask, but a refusal shows a fixed error
     * string instead of a server message.
     */
    public final class ReadAllTask extends AsyncTask<String, String, JSONObject> {

        public int success;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (progressDialog == null)
                progressDialog = ProgressDialog2.showProgress(activity);
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            HashMap<String, String> args = new HashMap<String, String>();
            args.put("user_sno", AppUtil.getPref(activity, "user_sno"));
            args.put("user_uuid", AppUtil.getPref(activity, "user_uuid"));
            args.put("user_id", AppUtil.getPref(activity, "user_id"));
            args.put("user_login", AppUtil.getPref(activity, "user_login"));
            args.put("user_device", "A");
            ApiParams.addCommonParams(activity, args, "user_set_lang", "user_app_code", "A2");
            args.put("user_token", "");
            args.put("user_tag", "");
            StringBuilder token = new StringBuilder();

            // Only the success key is read from the response.
            JSONObject response = ApiClient.post(activity, "chat", token, "/core/bang_read_all.php", args);

            if (response != null) {
                try {
                    success = response.getInt("success");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject result) {

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (getActivity() == null)
                return;

            if (result == null) {

                AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));

            } else {
                if (success == 1) {
                    AppUtil.showToast(getActivity(), getResources().getString(R.string.str_real_all));

                    if (AppUtil.isLoggedIn(activity)) {
                        getActivity();
                        new UserInfoTask(activity).execute(AppUtil.getPref(activity, "user_sno"));
                    }

                    refreshList();

                } else {
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.infor)
                            .setMessage(R.string.str_error)
                            .setPositiveButton(R.string.confirm, new NoopDialogListener())
                            .show();
                }
            }
        }
    }

    /**
     * Deletes a single room; the bang_sno to delete must be passed as the first execute argument.
     */
    public final class DeleteBangTask extends AsyncTask<String, String, JSONObject> {

        public int success;
        public String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (progressDialog == null)
                progressDialog = ProgressDialog2.showProgress(activity);
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            HashMap<String, String> args = new HashMap<String, String>();
            args.put("user_sno", AppUtil.getPref(activity, "user_sno"));
            args.put("user_uuid", AppUtil.getPref(activity, "user_uuid"));
            args.put("user_id", AppUtil.getPref(activity, "user_id"));
            args.put("user_login", AppUtil.getPref(activity, "user_login"));
            // params[0] is the room's bangSno, as passed by ConfirmDeleteBangListener.
            args.put("bang_sno", params[0]);
            args.put("user_device", "A");
            ApiParams.addCommonParams(activity, args, "user_set_lang", "user_app_code", "A2");
            args.put("user_token", "");
            args.put("user_tag", "");
            StringBuilder token = new StringBuilder();

            JSONObject response = ApiClient.post(activity, "chat", token, "/core/bang_delete.php", args);

            if (response != null) {
                try {
                    success = response.getInt("success");
                    message = response.getString("message");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject result) {

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (getActivity() == null)
                return;

            if (result == null) {

                AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));

            } else {
                // On success the user info is reloaded and the list refreshed, so the deleted room
                // disappears from the list.
                if (success == 1) {
                    AppUtil.showToast(getActivity(), getResources().getString(R.string.str_del_ok));

                    if (AppUtil.isLoggedIn(activity)) {
                        getActivity();
                        new UserInfoTask(activity).execute(AppUtil.getPref(activity, "user_sno"));
                    }

                    refreshList();

                } else {
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.infor)
                            .setMessage(message)
                            .setPositiveButton(R.string.confirm, new EmptyDialogClickListener4())
                            .show();
                }
            }
        }
    }


    /**
     * Asks for confirmation before DeleteAllTask starts; the task runs only from the positive
     * button.
     */
    public final class DeleteAllClickListener implements View.OnClickListener {

        public final BangFragment fragment;

        public DeleteAllClickListener(BangFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {

            AlertDialog.Builder mBuilder;

            mBuilder = new AlertDialog.Builder(fragment.getActivity());
            mBuilder.setTitle(R.string.confirm_del);
            mBuilder.setMessage(R.string.str_del_all_bang);
            // The negative button's listener is empty because an AlertDialog closes itself when
            // one of its buttons is pressed.
            mBuilder.setPositiveButton(R.string.confirm, new ConfirmDeleteAllListener(this))
                    .setNegativeButton(R.string.cancel, new CancelListener());
            mBuilder.show();
        }

        public final class CancelListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }

        public final class ConfirmDeleteAllListener implements DialogInterface.OnClickListener {

            public final DeleteAllClickListener clickListener;

            public ConfirmDeleteAllListener(DeleteAllClickListener clickListener) {
                super();
                this.clickListener = clickListener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts the delete-all request; its onPostExecute handles the result on the main
                // thread.
                clickListener.fragment.getActivity();
                (new DeleteAllTask()).execute();
            }
        }
    }

    /**
     * Asks for confirmation before ReadAllTask starts, in the same way as DeleteAllClickListener.
     */
    public final class ReadAllClickListener implements View.OnClickListener {

        public final BangFragment fragment;

        public ReadAllClickListener(BangFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {

            AlertDialog.Builder mBuilder;

            mBuilder = new AlertDialog.Builder(fragment.getActivity());
            mBuilder.setTitle(R.string.confirm);
            mBuilder.setMessage(R.string.str_read_all_bang);
            mBuilder.setPositiveButton(R.string.confirm, new ConfirmReadAllListener(this))
                    .setNegativeButton(R.string.cancel, new CancelListener());
            mBuilder.show();
        }

        public final class CancelListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }

        public final class ConfirmReadAllListener implements DialogInterface.OnClickListener {

            public final ReadAllClickListener clickListener;

            public ConfirmReadAllListener(ReadAllClickListener clickListener) {
                super();
                this.clickListener = clickListener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                clickListener.fragment.getActivity();
                (new ReadAllTask()).execute();
            }
        }
    }

    /**
     * Handles a long press on a row by asking to delete that one room.
     */
    public final class DeleteBangClickListener implements AdapterView.OnItemLongClickListener {

        public final BangFragment fragment;

        public DeleteBangClickListener(BangFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            AlertDialog.Builder mBuilder;

            // The item is read at press time and handed to the confirm listener, so a list refresh
            // while the dialog is open does not change which room is deleted.
            final BangItem item = (BangItem) parent.getAdapter().getItem(position);

            mBuilder = new AlertDialog.Builder(fragment.getActivity());
            mBuilder.setTitle(R.string.confirm_del);
            mBuilder.setMessage(R.string.str_bang_delete);
            mBuilder.setPositiveButton(R.string.confirm, new ConfirmDeleteBangListener(this, item))
                    .setNegativeButton(R.string.cancel, new CancelListener());
            mBuilder.show();

            // Returning true marks the long press handled, so the regular item click that opens
            // the chat does not also run.
            return true;
        }

        public final class CancelListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }

        /**
         * Holds the room chosen at long-press time and sends its bangSno to DeleteBangTask when
         * the user confirms.
         */
        public final class ConfirmDeleteBangListener implements DialogInterface.OnClickListener {

            public final DeleteBangClickListener clickListener;
            public final BangItem bangItem;

            public ConfirmDeleteBangListener(DeleteBangClickListener clickListener, BangItem bangItem) {
                super();
                this.clickListener = clickListener;
                this.bangItem = bangItem;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                clickListener.fragment.getActivity();
                (new DeleteBangTask()).execute(bangItem.bangSno);
            }
        }
    }
}

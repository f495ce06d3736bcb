/*
 * Shows a paged, pull-to-refresh grid of user profiles filtered by values passed in the fragment
 * arguments. loadUsers starts each fresh load: it resets the page counter and the list, attaches a
 * new adapter and scroll listener, and starts LoadUsersTask. That task posts the next page number
 * and filters to the server, appends the returned users, and switches between the grid and an
 * empty-state panel. UserAdapter binds each row and puts a ScaleTouchListener on its chat button,
 * which leads to ShowTalkDialogAction and the message dialog kept in talkDialog. SendTalkTask
 * sends toUserSno and toMessage and reacts to the server's result code. The static hostActivity is
 * shared as context by the tasks and by the dialog action.
 */
package app.friends;

import com.squareup.picasso.Picasso;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;

import model.FriendItem;

import api.ApiClient;
import api.ApiParams;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.AppUtil;
import app.ads.ProgressDialog2;

/***************************************************
 * 썸네일형 전체리스트
 ***************************************************/
public class UserGridFragment extends androidx.fragment.app.Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned in onCreateView and read by both tasks and by ShowTalkDialogAction; it holds the
     * activity of the most recently created view of this fragment class.
     */
    public static FragmentActivity hostActivity;
    /**
     * Reset to 0 by loadUsers and incremented just before each request, so the first request asks
     * for page 1.
     */
    public int pageNo;
    /**
     * Holds FriendItem objects. loadUsers replaces it with a new list, and LoadUsersTask compares
     * against that identity to drop results meant for an earlier load.
     */
    public ArrayList users;
    public UserAdapter userAdapter;
    public GridView userGrid;
    public ProgressDialog2 progressDialog;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout listLayout, infoLayout;
    /**
     * This class only sets it to false, once a page has been appended.
     */
    public boolean loading = false;
    /**
     * Written by LoadUsersTask in the background and read by its onPostExecute; null means the
     * request produced no response.
     */
    public JSONObject response = null;
    /**
     * The server sets this to 1 on the last page, and the grid then stops asking for more.
     */
    public int pageEnd;
    /**
     * Set by ShowTalkDialogAction and dismissed by SendTalkTask when a send returns result code 1.
     */
    public Dialog talkDialog;
    /**
     * SendTalkTask sends these as to_user_sno and to_message, so they must hold the target and
     * text before that task runs.
     */
    public String toUserSno = "", toMessage = "";

    /**
     * Filter values copied from the arguments in onCreate and sent unchanged with every page
     * request.
     */
    public String viewSex = "";
    public String viewSubject = "";
    public String viewOrder = "";
    public String viewCountry = "";
    public String viewRegion = "";
    public String viewAgeFrom = "";
    public String viewAgeTo = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Requires arguments to have been set; a key that is absent comes back as null and is put
        // into the request map as null.
        this.viewSex = getArguments().getString("view_sex");
        this.viewSubject = getArguments().getString("view_subject");
        this.viewOrder = getArguments().getString("view_order");
        this.viewCountry = getArguments().getString("view_country");
        this.viewRegion = getArguments().getString("view_region");
        this.viewAgeFrom = getArguments().getString("view_age1");
        this.viewAgeTo = getArguments().getString("view_age2");
    }

    /**
     * Order matters: users is replaced before the task is created, so the new task captures the
     * new list, and any task from an earlier load sees a different list and discards its page. For
     * example, pulling to refresh while page 2 is loading makes that page-2 task return without
     * adding rows.
     */
    public void loadUsers() {
        pageNo = 0;
        users = new ArrayList();
        userAdapter = new UserAdapter(getActivity(), users);
        userGrid.setAdapter(userAdapter);
        // Reattached on every load because reaching the last page removes the scroll listener.
        userGrid.setOnScrollListener(new InfiniteScrollListener(this));
        getActivity();
        new LoadUsersTask().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.da_fragment_all_thum, container, false);
        // Set before loadUsers below, since the task uses it for its progress dialog and request
        // context.
        hostActivity = getActivity();
        AppUtil.isLoggedIn(getActivity());

        listLayout = (LinearLayout) rootView.findViewById(R.id.lay_list);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.lay_info);
        userGrid = (GridView) rootView.findViewById(R.id.list);
        refreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);
        refreshLayout.post(new NoOpRunnable());
        // This local shadows the field but finds the same lay_info view, so tapping the
        // empty-state panel reloads from page 1.
        LinearLayout infoLayout = (LinearLayout) rootView.findViewById(R.id.lay_info);
        infoLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                loadUsers();
            }
        });
        loadUsers();
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        loadUsers();
    }

    /**
     * Loads one page: a progress dialog is shown on the UI thread, the request and the scalar
     * fields are read in the background, and items are parsed and appended on the UI thread.
     */
    public final class LoadUsersTask extends AsyncTask {

        private String message;
        private int resultCode;
        /**
         * The list that was current when this task was created. A reload replaces users, and
         * this task's page then belongs to the older list.
         */
        private final ArrayList taskUsers = users;

        /**
         * AsyncTask 실행 전 Exewcute
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the shared progressDialog field, which onPostExecute dismisses.
            progressDialog = ProgressDialog2.showProgress(hostActivity);
        }

        /**
         * 서버 연결
         */
        protected Object doInBackground(Object... params) {
            // If a reload replaced the list before this task started, it sends nothing and leaves
            // pageNo untouched.
            if (taskUsers != users)
                return null;
            // Example: right after loadUsers pageNo is 0, so this request sends "1" and the next
            // scroll-triggered task sends "2".
            pageNo++;
            String api_domain = "app1";
            String api_url = "/core/user_all.php";
            HashMap<String, String> param = new HashMap<>();
            param.put("page", Integer.toString(pageNo));
            param.put("user_sno", AppUtil.getPref(hostActivity, "user_sno"));
            param.put("user_uuid", AppUtil.getPref(hostActivity, "user_uuid"));
            param.put("user_id", AppUtil.getPref(hostActivity, "user_id"));
            param.put("user_login", AppUtil.getPref(hostActivity, "user_login"));
            param.put("view_sex", viewSex);
            param.put("view_subject", viewSubject);
            param.put("view_country", viewCountry);
            param.put("view_region", viewRegion);
            param.put("view_age1", viewAgeFrom);
            param.put("view_age2", viewAgeTo);
            param.put("view_order", viewOrder);

            param.put("user_device", "A");
            ApiParams.addCommonParams(hostActivity, param, "user_set_lang", "user_app_code", "A2");
            param.put("user_token", "");

            String param5_value = "";
            String param6_key = "photo_only";
            String param6_value = "Y";
            param.put("user_tag", param5_value);
            param.put(param6_key, param6_value);
            StringBuilder query = new StringBuilder();
            // A null result is left in the shared response field and reported as a connection
            // toast in onPostExecute.
            response = ApiClient.post(hostActivity, api_domain, query, api_url, param);
            if (response != null) {
                // Fields are read in order, so a missing key stops at that point; for example,
                // without "message", resultCode and pageEnd are already set but message stays
                // null.
                try {
                    resultCode = response.getInt("success");
                    pageEnd = response.getInt("pageEnd");
                    message = response.getString("message");
                    String profileString = response.getString("profile_info");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * 실행 끝
         */
        protected void onPostExecute(Object result) {

            // The spinner and the refresh indicator are stopped before the getActivity() check, so they end
            // even when that check returns early.
            if (progressDialog != null)
                progressDialog.dismiss();
            if (refreshLayout != null)
                refreshLayout.setRefreshing(false);
            // Skips all list work when the fragment has no activity or this page belongs to a list
            // replaced by a later load.
            if (getActivity() == null || taskUsers != users)
                return;
            if (response == null) {
                AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));
                return;
            } else if (resultCode == 4) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.infor)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.confirm,
                                new MainScreenClickListener()).show();
                return;
            } else if (resultCode == 44) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.infor)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.confirm,
                                new MainExitListener()).show();
                return;
            }
            try {
                JSONArray c = response.getJSONArray("data_list");
                // Only an empty first page shows the empty-state panel. An empty later page falls
                // through, adds nothing, keeps the grid visible and still reads the point fields.
                if (c.length() == 0 && pageNo == 1) {
                    infoLayout.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.GONE);
                    return;
                }
                // Every entry must carry all the keys read below. A missing one throws, and the
                // catch then hides the grid and shows the info panel even when earlier pages were
                // loaded; items added before the failure stay in the list.
                for (int i = 0; i < c.length(); i++) {
                    JSONObject sub = (JSONObject) c.get(i);
                    FriendItem data = new FriendItem();
                    String talk_sno = sub.getString("talk_sno");
                    data.talkMemo = sub.getString("talk_memo");
                    data.talkUdate = sub.getString("talk_udate");
                    data.talkDistance = sub.getString("talk_distance");
                    String talk_coin = sub.getString("talk_coin");

                    data.userSno = sub.getString("user_sno");
                    data.userName = sub.getString("user_name");
                    data.userCountry = sub.getString("user_country");
                    data.userSex = sub.getString("user_sex");
                    data.userAge = sub.getString("user_age");
                    data.userImage = sub.getString("user_image");
                    data.userThum = sub.getString("user_thum");
                    String user_mind = sub.getString("user_mind");
                    String user_asset = sub.getString("user_asset");
                    data.userAuth = sub.getString("user_auth");
                    // users is the same list as taskUsers here, which the check above guarantees,
                    // and the adapter reads it directly.
                    users.add(data);
                }
                listLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                userAdapter.notifyDataSetChanged();
                loading = false;
                // Removing the scroll listener stops further page requests until loadUsers
                // attaches a new one.
                if (pageEnd == 1) {
                    userGrid.setOnScrollListener(null);
                }
                // Read after the grid is updated, so a missing point or payment field still sends
                // control to the catch and swaps the grid for the info panel.
                int point_all = response.getInt("point_all");
                String user_pay_prime = response.getString("user_pay_prime");
                String user_pay_date_view = response.getString("user_pay_date_view");
                AppUtil.setPref(hostActivity, "user_pay_prime", user_pay_prime);
                AppUtil.setPref(hostActivity, "user_pay_date_view", user_pay_date_view);
                // The point display is updated only while MainAsiaActivity reports itself alive.
                if (MainAsiaActivity.alive) {
                    MainAsiaActivity.updatePoint(point_all);// 보유포인트셋팅
                }
            } catch (Exception e) {
                e.printStackTrace();
                listLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds the list object passed in, the same one LoadUsersTask appends to, so new rows appear
     * after notifyDataSetChanged without copying.
     */
    public final class UserAdapter extends BaseAdapter {
        private final Activity activity;
        private final List<FriendItem> users;
        /**
         * Exposes the fragment so ShowTalkDialogAction can reach its resources and talkDialog
         * field.
         */
        final UserGridFragment owner = UserGridFragment.this;

        public UserAdapter(Activity activity, List users) {
            this.activity = activity;
            this.users = users;
        }

        public int getCount() {
            return users.size();
        }

        public Object getItem(int position) {
            return users.get(position);
        }

        /**
         * The row position doubles as its id.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the ViewHolder stored in the tag. Every visibility, image,
         * text and listener is therefore set again on each call, so a reused row never keeps the
         * previous user's auth icon or chat target.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final UserAdapter.ViewHolder holder;
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.da_row_user_photo, null);
                holder = new UserAdapter.ViewHolder();
                holder.dateView = (TextView) convertView
                        .findViewById(R.id.txtWdate);
                holder.ageView = (TextView) convertView
                        .findViewById(R.id.txtAge);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.txtName);
                holder.photoView = (ImageView) convertView
                        .findViewById(R.id.imgFile);
                holder.chatButton = (ImageView) convertView
                        .findViewById(R.id.btnChat);
                holder.talkLayout = (LinearLayout) convertView
                        .findViewById(R.id.layTalk);
                holder.flagView = (ImageView) convertView
                        .findViewById(R.id.imgFlag);
                holder.authIcon = (ImageView) convertView
                        .findViewById(R.id.imgAuth);
                convertView.setTag(holder);
            } else {
                holder = (UserAdapter.ViewHolder) convertView.getTag();
            }

            FriendItem data = users.get(position);
            if (data.userAuth.equals("Y")) {
                holder.authIcon.setVisibility(View.VISIBLE);
            } else {
                holder.authIcon.setVisibility(View.GONE);
            }
            // Flag image path built from the country code, for example country "KR" gives <image
            // server>/flag/KR.png.
            String profileUrl = AppUtil.getServerUrl(hostActivity, "image")
                    + "/flag/" + data.userCountry + ".png";
            Picasso.get().load(profileUrl)
                    .into(holder.flagView);
            if (data.userSex.equals("F")) {
                holder.nameView.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_woman_text) + "'>"
                        + TextUtils.htmlEncode(data.userName) + "</font>"));
                holder.ageView.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_woman_text) + "'> "
                        + data.userAge + "</font>"));
            } else {
                holder.nameView.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_text) + "'>"
                        + TextUtils.htmlEncode(data.userName) + "</font>"));
                holder.ageView.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_text) + "'> "
                        + data.userAge + "</font>"));
            }
            // The date cell shows the distance, a line break, a single coloured space, and then
            // the update time.
            holder.dateView.setText(Html.fromHtml(data.talkDistance + "<br>" + "<font color='#DDDDDD'> </font>" + data.talkUdate));
            // With no thumbnail, a placeholder from the image server is chosen by sex: one for
            // "F", one for "M" and who.png for any other value.
            if (!data.userThum.equals("")) {
                holder.photoView.setVisibility(View.VISIBLE);
                Picasso.get().load(data.userThum).into(holder.photoView);
            } else {
                if (data.userSex.equals("F")) {
                    Picasso.get().load(
                                    AppUtil.getServerUrl(hostActivity, "image") + "/basic/profile_default1b.png")
                            .into(holder.photoView);
                } else if (data.userSex.equals("M")) {
                    Picasso.get().load(
                                    AppUtil.getServerUrl(hostActivity, "image") + "/basic/profile_default2b.png")
                            .into(holder.photoView);
                } else {
                    Picasso.get().load(AppUtil.getServerUrl(hostActivity, "image") + "/basic/who.png")
                            .into(holder.photoView);
                }
            }

            holder.talkLayout.setOnClickListener(new GridProfileClickListener(data));
            if (data.userSex.equals("F")) {
                holder.chatButton.setBackgroundResource(R.drawable.icon_chat_a);
            } else {
                holder.chatButton.setBackgroundResource(R.drawable.icon_chat_b);
            }
            // A fresh touch listener per bind ties the chat button to this row's current item,
            // which ShowTalkDialogAction later reads.
            holder.chatButton.setOnTouchListener(new ScaleTouchListener(this, data));

            return convertView;
        }

        /**
         * Cached view lookups, stored on the row with setTag so findViewById runs only when a row
         * is first inflated.
         */
        final class ViewHolder {
            TextView dateView;
            TextView nameView;
            TextView ageView;
            ImageView photoView, chatButton;
            LinearLayout talkLayout;
            ImageView flagView;
            ImageView authIcon;
        }
    }

    /**
     * 텍스트전송
     */
    public final class SendTalkTask extends AsyncTask {
        public final UserGridFragment fragment = UserGridFragment.this;


        private String message;
        private int resultCode, userPoint;
        /**
         * This task's own response field shadows the fragment's, so a send never overwrites the
         * list task's response.
         */
        private JSONObject response = null;

        /**
         * AsyncTask 실행 전 Exewcute
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog2.showProgress(hostActivity);
        }

        /**
         * 서버 연결
         */
        protected Object doInBackground(Object... params) {
            // The first execute argument must be a String; it is sent as to_go.
            String to_go = (String) params[0];
            String api_domain = "app1";
            String api_url = "/core/talk_send.php";
            HashMap<String, String> param = new HashMap<>();
            param.put("from_user_sno", AppUtil.getPref(hostActivity, "user_sno"));
            param.put("user_uuid", AppUtil.getPref(hostActivity, "user_uuid"));
            param.put("user_id", AppUtil.getPref(hostActivity, "user_id"));
            param.put("user_login", AppUtil.getPref(hostActivity, "user_login"));
            param.put("to_user_sno", toUserSno);
            param.put("to_message", toMessage);
            param.put("to_go", to_go);

            param.put("user_device", "A");
            ApiParams.addCommonParams(hostActivity, param, "user_set_lang", "user_app_code", "A2");
            String param3_value = "";
            param.put("user_token", param3_value);
            param.put("user_tag", "");
            StringBuilder params2 = new StringBuilder();
            response = ApiClient.post(hostActivity, api_domain, params2, api_url, param);
            if (response != null) {
                // Read in order, so a missing save_ment or user_point leaves userPoint at 0 while
                // resultCode and message are already set.
                try {
                    resultCode = response.getInt("success");
                    message = response.getString("message");
                    String save_ment = response.getString("save_ment");
                    userPoint = response.getInt("user_point");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * 실행 끝
         */
        @SuppressWarnings("deprecation")
        protected void onPostExecute(Object result) {

            // The progress dialog is closed before the getActivity() check, so it ends even when the
            // fragment is detached.
            if (progressDialog != null)
                progressDialog.dismiss();
            // The progress dialog is already closed, and nothing else is shown once the fragment
            // has lost its activity.
            if (getActivity() == null)
                return;
            if (response == null) {
                AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));
                return;
            } else if (resultCode == 4) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.infor)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.confirm,
                                new ExitConfirmListener()).show();
                return;
            }
            // Code 2 offers a purchase; the buy button's listener is given this task.
            if (resultCode == 2) {// 구매 유도
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle(R.string.infor);
                alertDialog.setMessage(Html.fromHtml(message));
                alertDialog.setPositiveButton(R.string.confirm_buy, new Buy8CoinsDialogListener(this));
                alertDialog.setNegativeButton(R.string.cancel, new NoOpClickListener2());
                alertDialog.show();
            } else if (resultCode == 8) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle(R.string.infor);
                alertDialog.setMessage(Html.fromHtml(message));
                alertDialog.setPositiveButton(R.string.go_send, new GoTaskClickListener(this));
                alertDialog.setNegativeButton(R.string.cancel, new IgnoreDialogListener());
                alertDialog.show();
            } else if (resultCode == 1) {
                AppUtil.savePoint(userPoint, hostActivity);
                if (talkDialog != null)
                    talkDialog.dismiss();
                AppUtil.showToast(getActivity(), message);
                AppUtil.afterTalkSend(hostActivity);
            } else {
                new AlertDialog.Builder(hostActivity)
                        .setTitle(R.string.infor)
                        .setMessage(message)
                        .setPositiveButton(R.string.confirm,
                                new NoOpClickListener()).show();
            }
        }
    }
}

/*
 * Shows a paged, filtered list of users from the server with pull-to-refresh, and hosts the talk
 * and like actions for each row. reloadList resets paging and builds a fresh adapter.
 * ProfileLoadTask then fetches one page, appends FriendItems to the shared items list and notifies
 * UserAdapter. A ListScrollListener asks for further pages and is removed once the server reports
 * the last one. TalkSendTask and LikeSendTask post an action and dismiss the shared dialog on
 * success, and the static hostActivity set in onCreateView is read by this class and by the
 * package's listeners and runnables.
 */
package app.friends;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.graphics.drawable.ColorDrawable;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiClient;
import api.ApiParams;




import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;
import kr.valdera.an.activity.Check8SMS;

import model.FriendItem;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.AppUtil;
import util.ImageBorder;
import app.ads.ProgressDialog2;

public class UserListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so every instance and the package's listeners share the activity of the last
     * fragment that created its view.
     */
    public static FragmentActivity hostActivity;
    public UserAdapter adapter;

    /**
     * Number of the last page requested. reloadList sets it to 0 and each ProfileLoadTask
     * increments it before sending, so the first request asks for page 1.
     */
    public int pageNumber = 0;
    /**
     * Copied from each response's pageEnd; a value of 1 removes the scroll listener in
     * onPostExecute.
     */
    public int pageEnd;
    public SwipeRefreshLayout swipeRefresh;

    public ProgressDialog2 progressDialog;

    public LinearLayout layList;
    public LinearLayout layInfo;

    public ListView listView;

    /**
     * The same list object is handed to UserAdapter. ProfileLoadTask appends to it, and reloadList
     * replaces it with a new one together with a new adapter.
     */
    public ArrayList items;
    public boolean loading = false;

    /**
     * Empty on the first request. After each non-empty page it takes the response's first_value
     * and is sent back with the next page request.
     */
    public String firstValue = "";
    /**
     * Written on the background thread in doInBackground and read on the UI thread in
     * onPostExecute; AsyncTask orders the two calls.
     */
    public JSONObject resultJson = null;
    /**
     * Holds the talk or like dialog shown most recently. Each new dialog replaces it, and the send
     * tasks dismiss whatever it holds on success.
     */
    public Dialog dialog;

    /**
     * Read by TalkSendTask as to_user_sno and to_message, so both must be set before that task
     * executes.
     */
    public String toUserSno = "";
    public String toMessage = "";

    /**
     * Filter values taken from the fragment arguments in onCreate and sent unchanged with every
     * page request.
     */
    public String viewSex = "";
    public String viewSubject = "";
    public String viewOrder = "";
    public String viewCountry = "";
    public String viewRegion = "";
    public String viewAge1 = "";
    public String viewAge2 = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle. Bundle.getString returns null for
        // a missing key, which replaces the empty default.
        Bundle bundle = getArguments();

        viewSex = bundle.getString("view_sex");
        viewSubject = bundle.getString("view_subject");
        viewOrder = bundle.getString("view_order");
        viewCountry = bundle.getString("view_country");
        viewRegion = bundle.getString("view_region");
        viewAge1 = bundle.getString("view_age1");
        viewAge2 = bundle.getString("view_age2");
    }

    /**
     * Starts over from page 1. It zeroes the counter and first_value and builds a new list and
     * adapter, so rows from earlier pages disappear. It re-attaches the scroll listener, which the
     * last page may have removed, then fetches page 1. It needs listView, so it works only after
     * onCreateView.
     */
    public void reloadList() {
        pageNumber = 0;
        firstValue = "";
        items = new ArrayList();

        adapter = new UserAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ListScrollListener(this));

        new ProfileLoadTask().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.da_fragment_all_list, container, false);
        // Set before reloadList below, because the load task and the adapter read the static
        // field.
        hostActivity = this.getActivity();

        AppUtil.isLoggedIn(hostActivity);

        layList = (LinearLayout) rootView.findViewById(R.id.lay_list);
        layInfo = (LinearLayout) rootView.findViewById(R.id.lay_info);

        listView = (ListView) rootView.findViewById(R.id.list);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        // The refresh spinner cycles through these four colours.
        swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright);

        // Runs after the layout is attached. The runnable does nothing, so the refreshing state is
        // left as it is.
        swipeRefresh.post(new NoOpRunnable());

        // Same view as layInfo. Tapping the empty or error panel reloads from page 1.
        LinearLayout lre = rootView.findViewById(R.id.lay_info);
        lre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadList();
            }
        });

        // Initial load. The progress dialog appears from the task's onPreExecute.
        reloadList();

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

    /**
     * Fetches one page of users. onPreExecute shows the spinner on the UI thread, doInBackground
     * builds and posts the request, and onPostExecute updates the list. The fields carry parsed
     * values from the background thread to onPostExecute.
     */
    public final class ProfileLoadTask extends AsyncTask<String, Void, String> {

        public int success;
        public String message;
        public String profileInfo = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // progressDialog is shared with TalkSendTask and LikeSendTask; each onPostExecute
            // dismisses whatever it holds at that moment.
            progressDialog = ProgressDialog2.showProgress(UserListFragment.hostActivity);
        }

        @Override
        public String doInBackground(String... args) {
            HashMap<String, String> param = new HashMap<>();

            // Incremented before the request is sent, so after reloadList this posts page 1. The
            // counter advances whether or not the request succeeds.
            pageNumber++;
            param.put("page", Integer.toString(pageNumber));
            param.put("user_sno", AppUtil.getPref(hostActivity, "user_sno"));
            param.put("user_uuid", AppUtil.getPref(hostActivity, "user_uuid"));
            param.put("user_id", AppUtil.getPref(hostActivity, "user_id"));
            param.put("user_login", AppUtil.getPref(hostActivity, "user_login"));
            param.put("view_sex", viewSex);
            param.put("view_subject", viewSubject);
            param.put("view_country", viewCountry);
            param.put("view_region", viewRegion);
            param.put("view_age1", viewAge1);
            param.put("view_age2", viewAge2);
            param.put("view_order", viewOrder);
            param.put("first_value", firstValue);
            param.put("user_device", "A");

            ApiParams.addCommonParams(hostActivity, param, "user_set_lang", "user_app_code", "A2");
            // Put after the common parameters, so these empty values replace anything the helper
            // stored under the same keys.
            param.put("user_token", "");
            param.put("user_tag", "");
            StringBuilder builder = new StringBuilder();

            // A null result means no usable response. onPostExecute then shows the network toast
            // and leaves the list untouched.
            resultJson = ApiClient.post(hostActivity, "app1", builder, "/core/user_all.php", param);

            if (resultJson != null) {
                // Keys are read in order and parsing stops at the first missing one. With no
                // "success" key, success stays 0, profileInfo stays empty and pageEnd keeps its
                // previous value.
                try {
                    success = resultJson.getInt("success");
                    pageEnd = resultJson.getInt("pageEnd");
                    message = resultJson.getString("message");

                    profileInfo = resultJson.getString("profile_info");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The list is built in onPostExecute from resultJson, so the return value carries
            // nothing.
            return null;
        }

        @Override
        public void onPostExecute(String unused) {
            // Spinner and refresh indicator are cleared before the detached check, so they stop
            // even if the fragment has lost its activity.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }

            // Returns if detached, because getString and the dialogs below need an attached
            // activity.
            if (getActivity() == null) return;

            if (resultJson == null) {
                AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));
                return;
            }

            // Codes 4 and 44 both show the server message in a non-cancelable alert and return
            // before data_list is read. They differ only in the confirm listener,
            // ConfirmExitClickListener or DialogOkListener.
            if (success == 4) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.infor)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.confirm, new ConfirmExitClickListener())
                        .show();
                return;
            }

            if (success == 44) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.infor)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.confirm, new DialogOkListener())
                        .show();
                return;
            }

            try {
                JSONArray listArray = resultJson.getJSONArray("data_list");

                // Only an empty first page shows the info panel. An empty later page takes the
                // other branch, which adds no rows but still updates first_value, the points and
                // the stored profile_info.
                if (listArray.length() == 0 && pageNumber == 1) {
                    layInfo.setVisibility(View.VISIBLE);
                    layList.setVisibility(View.GONE);
                } else {
                    // Read before the loop, so the next page request carries this page's value
                    // even if a row below fails to parse.
                    firstValue = resultJson.getString("first_value");

                    for (int i = 0; i < listArray.length(); i++) {
                        JSONObject listJson = (JSONObject) listArray.get(i);

                        FriendItem talkItem = new FriendItem();

                        // Values read without being stored still throw when the key is missing.
                        // Each row must carry every key here, or the catch below hides the list.
                        listJson.getString("talk_sno");
                        talkItem.talkMemo = listJson.getString("talk_memo");
                        talkItem.talkUdate = listJson.getString("talk_udate");
                        talkItem.talkDistance = listJson.getString("talk_distance");
                        listJson.getString("talk_coin");

                        talkItem.userSno = listJson.getString("user_sno");
                        talkItem.userName = listJson.getString("user_name");
                        talkItem.userSex = listJson.getString("user_sex");
                        talkItem.userAge = listJson.getString("user_age");

                        talkItem.userImage = listJson.getString("user_image");
                        talkItem.userThum = listJson.getString("user_thum");
                        talkItem.userAdmin = listJson.getString("user_admin");

                        listJson.getString("ad_img");
                        listJson.getString("ad_title");
                        listJson.getString("ad_memo");
                        listJson.getString("ad_url");

                        talkItem.userAuth = listJson.getString("user_auth");
                        listJson.getString("user_mind");
                        listJson.getString("user_asset");
                        talkItem.userCountry = listJson.getString("user_country");

                        // Rows are appended to the list the adapter already holds, and one
                        // notifyDataSetChanged after the loop redraws them all.
                        items.add(talkItem);
                    }

                    layList.setVisibility(View.VISIBLE);
                    layInfo.setVisibility(View.GONE);
                    
                    adapter.notifyDataSetChanged();

                    loading = false;

                    // last page reached: stop paging
                    if(pageEnd == 1) listView.setOnScrollListener(null);

                    int pointAll = resultJson.getInt("point_all");
                    // MainAsiaActivity.alive guards the static updatePoint call.
                    if(MainAsiaActivity.alive) MainAsiaActivity.updatePoint(pointAll);

                    // commit() writes synchronously on the main thread.
                    SharedPreferences.Editor editor = hostActivity.getSharedPreferences("valdera_ppp", Context.MODE_PRIVATE).edit();
                    // Each page overwrites the stored profile_info with the latest response's
                    // value.
                    editor.putString("profile_info", profileInfo);
                    editor.commit();
                }
            } catch (Exception e) {
                // Any parse failure shows the info panel in place of the list, including rows
                // loaded from earlier pages.
                e.printStackTrace();
                layList.setVisibility(View.GONE);
                layInfo.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A swipe restarts from page 1. ProfileLoadTask's onPostExecute turns the refresh
        // indicator off.
        reloadList();
    }

    /**
     * Adapter over the fragment's shared list. The row position doubles as the item id, and
     * getView binds each row's text, images and buttons.
     */
    public final class UserAdapter extends BaseAdapter {
        public final Activity activity;
        public final List<FriendItem> items;

        public UserAdapter(FragmentActivity sActivity, List<FriendItem> sItems) {
            activity = sActivity;
            items = sItems;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            // Child views are looked up only when a row is first inflated; recycled rows reuse the
            // holder kept in the tag. Every field is therefore set on every bind, which is why
            // each branch below sets both the shown and the hidden states.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so the row's root layout parameters are not taken
                // from the ListView.
                view = inflater.inflate(R.layout.da_row_user_list, null);

                holder = new ViewHolder();
                holder.memo = (TextView) view.findViewById(R.id.txtMemo);
                holder.name = (TextView) view.findViewById(R.id.txtName);
                holder.age = (TextView) view.findViewById(R.id.txtAge);
                holder.wdate = (TextView) view.findViewById(R.id.txtWdate);

                holder.imgFile = (ImageView) view.findViewById(R.id.imgFile);
                holder.btnChat = (ImageView) view.findViewById(R.id.btnChat);
                holder.btnLike = (ImageView) view.findViewById(R.id.btnLike);
                ImageView imgAD = (ImageView) view.findViewById(R.id.imgAD);
                holder.imgFlag = (ImageView) view.findViewById(R.id.imgFlag);
                holder.layTalk = (LinearLayout) view.findViewById(R.id.layTalk);
                holder.imgAuth = (ImageView) view.findViewById(R.id.imgAuth);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final FriendItem item = items.get(position);
            holder.memo.setText(item.talkMemo);

            // Admin rows show a blank date. Other rows show talkDistance, a grey separator bar and
            // talkUdate in one HTML line.
            if (item.userAdmin.equals("Y")) holder.wdate.setText("  ");
            else
                holder.wdate.setText(Html.fromHtml(item.talkDistance + "<font color='#DDDDDD'> | </font>" + item.talkUdate));

            // Admin rows show a notice label in the admin colour, an empty age and no auth badge,
            // whatever their sex.
            if (item.userAdmin.equals("Y")) {
                holder.age.setText("");
                holder.imgAuth.setVisibility(View.GONE);
                holder.name.setText(
                        Html.fromHtml(
                                "<font color='" + getResources().getColor(R.color.color_admin) + "'>"
                                        + getResources().getString(R.string.str_admin_notice)
                                        + "</font> "
                        )
                );
            } else if (item.userSex.equals("F")) {
                // Same colour scheme as the talk dialog: the name is HTML-escaped inside a font
                // tag whose colour is the decimal ARGB int, and the age is appended after a space.
                holder.name.setText(Html.fromHtml(new StringBuilder("<font color='").append(getResources().getColor(R.color.color_woman_text)).append("'>").append(TextUtils.htmlEncode(item.userName)).append("</font>").toString()));
                holder.age.setText(
                        Html.fromHtml(
                                "<font color='" + getResources().getColor(R.color.color_woman_text) + "'> "
                                        + item.userAge + "</font>"
                        )
                );
            } else {
                holder.name.setText(Html.fromHtml(new StringBuilder("<font color='").append(getResources().getColor(R.color.color_man_text)).append("'>").append(TextUtils.htmlEncode(item.userName)).append("</font>").toString()));
                holder.age.setText(
                        Html.fromHtml(
                                "<font color='" + getResources().getColor(R.color.color_man_text) + "'> "
                                        + item.userAge + "</font>"
                        )
                );
            }

            RequestCreator imgReque;
            // A non-empty thumbnail URL is loaded directly. An empty one falls back to a default
            // picture chosen by sex, with a separate image for values other than "F" and "M".
            // Every branch resizes to 200 by 200 and centre-crops.
            if (!item.userThum.equals("")) {
                imgReque = Picasso.get().load(item.userThum);
                imgReque.resize(200, 200);
                imgReque.centerCrop();
            } else if (item.userSex.equals("F")) {
                imgReque = Picasso.get().load(AppUtil.getServerUrl(hostActivity, "image") + "/basic/profile_default1b.png");
                imgReque.resize(200, 200);
                imgReque.centerCrop();
            } else if (item.userSex.equals("M")) {
                imgReque = Picasso.get().load(AppUtil.getServerUrl(hostActivity, "image") + "/basic/profile_default2b.png");
                imgReque.resize(200, 200);
                imgReque.centerCrop();
            } else {
                imgReque = Picasso.get().load(AppUtil.getServerUrl(hostActivity, "image") + "/basic/who.png");
                imgReque.resize(200, 200);
                imgReque.centerCrop();
            }

            // The border transform is applied to whichever of the four requests was chosen.
            imgReque.transform(new ImageBorder(1,20, Color.parseColor("#AAAAAA")));
            imgReque.into(holder.imgFile);

            // The flag URL comes straight from the country value, so a userCountry of "ab" loads
            // the image server's /flag/ab.png.
            String flagfileUrl = AppUtil.getServerUrl(hostActivity, "image") + "/flag/" + item.userCountry + ".png";

            RequestCreator imgRequ = Picasso.get().load(flagfileUrl);
            imgRequ.into(holder.imgFlag);

            // A new listener is set on each bind, so a recycled row opens its current item's
            // profile rather than a previous one.
            holder.layTalk.setOnClickListener(new ProfileClickListener(item));

            // Admin rows hide both action buttons. The else branch makes them visible again, which
            // a recycled row needs.
            if (item.userAdmin.equals("Y")) {
                holder.btnChat.setVisibility(View.GONE);
                holder.btnLike.setVisibility(View.GONE);
            } else {
                holder.btnChat.setVisibility(View.VISIBLE);
                holder.btnLike.setVisibility(View.VISIBLE);
                if (item.userAuth.equals("Y")) {
                    holder.imgAuth.setVisibility(View.VISIBLE);
                } else {
                    holder.imgAuth.setVisibility(View.GONE);
                }

                if (item.userSex.equals("F")) {
                    holder.btnChat.setImageResource(R.drawable.icon_chat_a);
                } else {
                    holder.btnChat.setImageResource(R.drawable.icon_chat_b);
                }

                if (item.userSex.equals("F")) {
                    holder.btnLike.setImageResource(R.drawable.icon_chat_a);
                } else {
                    holder.btnLike.setImageResource(R.drawable.icon_chat_b);
                }

                // The touch listener keeps this adapter and the item, and TalkDialogRunnable later
                // reaches the fragment through adapter.fragment().
                holder.btnChat.setOnTouchListener(new ChatTouchListener(this, item));

                holder.btnLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the talk dialog, the like dialog appends "Km", so a talkDistance
                        // of "3" is shown as "3Km".
                        final String talkDistance = item.talkDistance + "Km";

                        final String userName;
                        final String userInfo;

                        if (item.userSex.equals("F")) {
                            userName = "<font color='" + fragment().getResources().getColor(R.color.color_woman_text) + "'>" + TextUtils.htmlEncode(item.userName) + "</font>";
                            // Unlike the talk dialog, the age line here starts with the localized
                            // sex word before the age.
                            userInfo = "<font color='" + fragment().getResources().getColor(R.color.color_woman_text) + "'>"
                                    + fragment().getResources().getString(R.string.str_woman)
                                    + " " + item.userAge + "</font>";
                        } else {
                            userName = "<font color='" + fragment().getResources().getColor(R.color.color_man_text) + "'>" + TextUtils.htmlEncode(item.userName) + "</font>";
                            userInfo = "<font color='" + fragment().getResources().getColor(R.color.color_man_text) + "'>"
                                    + fragment().getResources().getString(R.string.str_man)
                                    + " " + item.userAge + "</font>";
                        }

                        // Only verified users see the like dialog; others are sent to the
                        // verification screen.
                        if (AppUtil.isVerified(hostActivity)) {
                            fragment().showLikeDialog(item.userSno, talkDistance, userName, userInfo);
                        } else {
                            Intent intent = new Intent(hostActivity, Check8SMS.class);
                            hostActivity.startActivity(intent);
                        }
                    }
                });
            }

            return view;
        }

        /**
         * Gives code outside this inner class, such as ChatTouchListener's runnable, a way to
         * reach the enclosing fragment.
         */
        final UserListFragment fragment() {
            return UserListFragment.this;
        }

        public final class ViewHolder {
            public TextView memo;
            public TextView name;
            public TextView age;
            public TextView wdate;

            public ImageView imgFile;
            public ImageView btnChat;
            public ImageView btnLike;
            public ImageView imgFlag;

            public LinearLayout layTalk;

            public ImageView imgAuth;
        }
    }

    /**
     * Builds the like dialog from strings the caller has already formatted. Name and detail go
     * through Html.fromHtml, while distance is shown as plain text. The new dialog replaces the
     * fragment's dialog field, so a send task that succeeds afterwards dismisses this one.
     */
    void showLikeDialog(final String userSno, String fromDistance, String fromName, String fromDetail) {
        String txtDistance = fromDistance;
        String txtName = fromName;
        String txtAge = fromDetail;

        LinearLayout title = (LinearLayout) View.inflate(hostActivity, R.layout.cus_dialog_like, null);
        TextView name = (TextView) title.findViewById(R.id.tv_content);
        TextView age = (TextView) title.findViewById(R.id.txtAge);
        TextView distance = (TextView) title.findViewById(R.id.txtDistance);
        Button button1 = (Button) title.findViewById(R.id.bt_left);
        Button button2 = (Button) title.findViewById(R.id.bt_right);

        // Both listeners receive this fragment; the right button also receives the target userSno.
        button1.setOnClickListener(new DismissDialogListener(this));

        button2.setOnClickListener(new RefreshClickListener(this, userSno));

        distance.setText(txtDistance);
        name.setText(Html.fromHtml(txtName));
        age.setText(Html.fromHtml(txtAge));

        dialog = new Dialog(hostActivity);
        dialog.setCancelable(true);
        // Must precede setContentView, or Android throws when the feature is requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background lets only the inflated layout's own drawing show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(title);
        dialog.show();
    }

    /**
     * Posts a message to toUserSno with toMessage. args[0] is sent as to_go, so execute must be
     * called with at least one argument, or doInBackground throws.
     */
    public final class TalkSendTask extends AsyncTask<String, Void, String> {

        /**
         * Lets listeners that receive this task reach the enclosing fragment.
         */
        public final UserListFragment outer = UserListFragment.this;

        public JSONObject result = null;

        public int success;

        public String message;

        public int userPoint;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog2.showProgress(UserListFragment.hostActivity);
        }

        @Override
        public String doInBackground(String... args) {

            HashMap<String, String> param = new HashMap<String, String>();

            param.put("from_user_sno", AppUtil.getPref(hostActivity, "user_sno"));
            param.put("user_uuid", AppUtil.getPref(hostActivity, "user_uuid"));
            param.put("user_id", AppUtil.getPref(hostActivity, "user_id"));
            param.put("user_login", AppUtil.getPref(hostActivity, "user_login"));
            param.put("to_user_sno", toUserSno);
            param.put("to_message", toMessage);
            param.put("to_go", args[0]);
            param.put("user_device", "A");

            ApiParams.addCommonParams(hostActivity, param, "user_set_lang", "user_app_code", "A2");
            param.put("user_token", "");
            param.put("user_tag", "");
            StringBuilder builder = new StringBuilder();

            result = ApiClient.post(hostActivity, "app1", builder, "/core/talk_send.php", param);

            // Keys are read in order and parsing stops at the first missing one. A response
            // without save_ment therefore leaves userPoint at 0, and one without message leaves
            // message null.
            if (result != null) {
                try {
                    success = result.getInt("success");
                    message = result.getString("message");
                    result.getString("save_ment");
                    userPoint = result.getInt("user_point");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(String unused) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Checked after the spinner is dismissed, so a detached fragment still loses its
            // spinner.
            if (getActivity() == null) return;

            if (result == null) {
                AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));
                return;
            }

            // Code 4 shows a non-cancelable alert. Codes 2 and 8 render the message as HTML with a
            // buy or send-confirm choice. Code 1 is success, and any other value just shows the
            // message with a single confirm button.
            if (success == 4) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.infor)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.confirm, new PaymentLogoutListener())
                        .show();
                return;
            } else if (success == 2) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.infor)
                        .setMessage(Html.fromHtml(message))
                        .setPositiveButton(R.string.confirm_buy, new BuyCoinsFromPaymentListener(this))
                        .setNegativeButton(R.string.cancel, new CloseDialogListener())
                        .show();
                return;
            } else if (success == 8) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.infor)
                        .setMessage(Html.fromHtml(message))
                        .setPositiveButton(R.string.go_send, new PaymentConfirmListener(this))
                        .setNegativeButton(R.string.cancel, new ConfirmDialogListener())
                        .show();
                return;
            } else if (success == 1) {
                // The returned point total is saved before the dialog closes and the toast
                // appears; afterTalkSend then runs last.
                AppUtil.savePoint(userPoint, hostActivity);

                if (dialog != null) {
                    dialog.dismiss();
                }

                AppUtil.showToast(getActivity(), message);

                AppUtil.afterTalkSend(hostActivity);
                return;
            } else {
                new AlertDialog.Builder(hostActivity)
                        .setTitle(R.string.infor)
                        .setMessage(message)
                        .setPositiveButton(R.string.confirm, new RetryDialogListener())
                        .show();
            }
        }
    }

    /**
     * Sends a like to the user whose userSno is passed as args[0], so execute needs one argument.
     * It shares the spinner and dialog fields with the other tasks.
     */
    public final class LikeSendTask extends AsyncTask<String, Void, String> {

        public final UserListFragment fragment = UserListFragment.this;

        public JSONObject result = null;

        public int success;
        public String message;
        public int userPoint;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog2.showProgress(UserListFragment.hostActivity);
        }

        @Override
        public String doInBackground(String... args) {

            HashMap<String, String> param = new HashMap<String, String>();

            param.put("from_user_sno", AppUtil.getPref(hostActivity, "user_sno"));
            param.put("user_uuid", AppUtil.getPref(hostActivity, "user_uuid"));
            param.put("user_id", AppUtil.getPref(hostActivity, "user_id"));
            param.put("user_login", AppUtil.getPref(hostActivity, "user_login"));
            param.put("to_user_sno", args[0]);

            param.put("user_device", "A");
            ApiParams.addCommonParams(hostActivity, param, "user_set_lang", "user_app_code", "A2");
            param.put("user_token", "");
            param.put("user_tag", "");
            StringBuilder builder = new StringBuilder();

            result = ApiClient.post(hostActivity, "app1", builder, "/core/like_send.php", param);

            if (result != null) {
                try {
                    success = result.getInt("success");
                    message = result.getString("message");
                    // Read last, so a response missing success or message leaves userPoint at 0.
                    userPoint = result.getInt("user_point");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(String unused) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (getActivity() == null) return;

            if (result == null) {
                AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));
                return;
            }

            // Code 4 shows a non-cancelable alert, code 2 an HTML buy prompt with cancel, and code
            // 1 saves points, closes the dialog and shows a toast. Any other code shows the
            // message in a plain alert built on hostActivity.
            if (success == 4) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.infor)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.confirm, new ClearSessionClickListener())
                        .show();
                return;
            } else if (success == 2) {

                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.infor)
                        .setMessage(Html.fromHtml(message))
                        .setPositiveButton(R.string.confirm_buy, new BuyCoinsClickListener(this))
                        .setNegativeButton(R.string.cancel, new IgnoreDialogListener2())
                        .show();
                return;
            } else if (success == 1) {
                // Success stores the server's point total before closing the current dialog.
                AppUtil.savePoint(userPoint, hostActivity);

                if (dialog != null) {
                    dialog.dismiss();
                }

                AppUtil.showToast(getActivity(), message);
                return;
            } else {
                new AlertDialog.Builder(hostActivity)
                        .setTitle(R.string.infor)
                        .setMessage(message)
                        .setPositiveButton(R.string.confirm, new EmptyClickListener())
                        .show();
            }
        }
    }
}

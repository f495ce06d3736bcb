/*
 * Shows a grid of users fetched page by page from /core/user_like_list.php for the like_mode
 * passed in the fragment arguments, and lets the user send a talk or delete an entry. refreshList
 * resets page to 0 and the userList, binds a fresh UserListAdapter over that same list and starts
 * LoadUsersTask, which increments page, posts the request and appends parsed FriendItems in
 * onPostExecute. The tasks and the adapter reach preferences, server URLs and dialogs through the
 * static hostActivity set in onCreateView, and all three tasks share the progressDialog field.
 * SendTalkTask reads targetUserSno and message, so both must be set before it runs.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiClient;
import api.ApiParams;
import com.bumptech.glide.Glide;
import kr.valdera.an.R;
import model.FriendItem;
import app.ads.AppUtil;
import app.ads.ProgressDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserLikeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so every instance shares it; the tasks read it from their background threads for
     * preferences and the server URL.
     */
    public static FragmentActivity hostActivity;

    public SwipeRefreshLayout swipeRefresh;
    public GridView gridView;
    /**
     * Holds FriendItem objects and is the same list object the adapter reads, so appending here
     * and calling notifyDataSetChanged is enough to show new rows.
     */
    public ArrayList userList;
    public UserListAdapter adapter;

    public boolean loading = false;
    /**
     * Written by LoadUsersTask on its background thread and read back in its onPostExecute; null
     * there means the request failed.
     */
    public JSONObject response = null;
    public LinearLayout listLayout;
    public LinearLayout infoLayout;

    /**
     * Number of the last page requested; refreshList sets it to 0 and LoadUsersTask raises it
     * before each request, so a refresh asks for page 1.
     */
    public int page;
    /**
     * A value of 1 from the server marks the last page and makes onPostExecute detach the scroll
     * listener.
     */
    public int pageEnd;

    /* FRIEND DELETE INFO */
    public TextView deleteInfoText;

    /**
     * Dismissed by SendTalkTask only after a successful send.
     */
    public Dialog talkDialog;
    public ProgressDialog2 progressDialog;

    /**
     * Read by SendTalkTask as the recipient and the text to send.
     */
    public String targetUserSno  = "";
    public String message        = "";

    /**
     * "IG" turns on the delete hint and long-press deletion in refreshList.
     */
    public String likeMode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry like_mode, because refreshList calls likeMode.equals and a
        // missing value would be null there.
        this.likeMode = getArguments().getString("like_mode");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.da_fragment_all_thum, container, false);

        // Set on every view creation; onDestroy clears it only if it still points at this
        // fragment's activity.
        hostActivity = getActivity();
        AppUtil.isLoggedIn(getActivity());

        deleteInfoText = (TextView) rootView.findViewById(R.id.txtDelLikeInfo);
        listLayout = (LinearLayout) rootView.findViewById(R.id.lay_list);
        infoLayout  = (LinearLayout) rootView.findViewById(R.id.lay_info);
        gridView   = (GridView) rootView.findViewById(R.id.list);

        /* SWIPEREFRESH */
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);

        swipeRefresh.post(new PostRefreshRunnable());

        // Same view as the infoLayout field; it is shown when there are no rows or parsing fails,
        // so a tap on it reloads from page 1.
        LinearLayout infoLayout = (LinearLayout) rootView.findViewById(R.id.lay_info);
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList();
            }
        });

        // The first page loads as soon as the view is built.
        refreshList();

        return rootView;
    }

    /* USER_LIST_ADAPTER */
    public final class UserListAdapter extends BaseAdapter {

        public final Activity context;
        /**
         * The fragment's userList itself, not a copy, which is why updates made through the
         * fragment appear here.
         */
        public final List<FriendItem>   items;
        /* the enclosing fragment, used by the chat button's touch listener */
        public final UserLikeFragment fragment = UserLikeFragment.this;

        public UserListAdapter(FragmentActivity context, List items) {
            super();
            this.context = context;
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
            // Rows have no stable key, so the position doubles as the id.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            // Rows are recycled: a new view is inflated only when none is given, and its looked-up
            // children are cached in a ViewHolder stored as the view's tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.da_row_user_photo, null);

                holder = new ViewHolder();
                holder.dateText   = (TextView)  convertView.findViewById(R.id.txtWdate);
                holder.ageText    = (TextView)  convertView.findViewById(R.id.txtAge);
                holder.nameText   = (TextView)  convertView.findViewById(R.id.txtName);
                holder.photoImage = (ImageView) convertView.findViewById(R.id.imgFile);
                holder.chatButton = (ImageView) convertView.findViewById(R.id.btnChat);

                LinearLayout layTalk = (LinearLayout) convertView.findViewById(R.id.layTalk);

                holder.flagImage = (ImageView) convertView.findViewById(R.id.imgFlag);
                holder.authIcon = (ImageView) convertView.findViewById(R.id.imgAuth);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The cast relies on userList holding only FriendItem objects, which LoadUsersTask is
            // the only shown code to add.
            FriendItem item = (FriendItem) items.get(position);

            /** Auth **/
            if (item.userAuth.equals("Y")) {
                // The badge shows only when userAuth is exactly "Y"; any other value hides it,
                // which matters because recycled rows keep their last visibility.
                holder.authIcon.setVisibility(View.VISIBLE);
            } else {
                holder.authIcon.setVisibility(View.GONE);
            }

            /* Flag */
            String imgFile = AppUtil.getServerUrl(hostActivity, "image")+"/flag/"+item.userCountry+".png";
            // The flag URL is the image server base plus "/flag/", the country value and ".png"; a
            // country of KR gives base/flag/KR.png.
            Picasso.get().load(imgFile).into(holder.flagImage);

            /** Name **/
            if( item.userSex.equals("F") ) {
                // The name is HTML-escaped before going into the markup, so angle brackets in a
                // user name show as text rather than tags.
                holder.nameText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_woman_text) + "'>" + TextUtils.htmlEncode(item.userName) + "</font>"));
                holder.ageText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_woman_text) + "'> " + item.userAge + "</font>"));
            } else {
                holder.nameText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_text) + "'>" + TextUtils.htmlEncode(item.userName) + "</font>"));
                holder.ageText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_text) + "'> " + item.userAge + "</font>"));
            }

            // Distance and last update time go on two lines joined by a <br>.
            holder.dateText.setText( Html.fromHtml(item.talkDistance +"<br><font color='#DDDDDD'> </font>"+ item.talkUdate) );

            /** Photo **/
            if(		!item.userThum.equals("") ) {
                // A non-empty thumbnail URL wins; otherwise the default picture depends on sex:
                // "F", then "M", then any other value.
                holder.photoImage.setVisibility(View.VISIBLE);
                Glide.with(hostActivity).load(item.userThum).into(holder.photoImage);
            } else if(item.userSex.equals("F") ) {
                Glide.with(hostActivity).load(AppUtil.getServerUrl(hostActivity, "image")+"/basic/profile_default1b.png").into(holder.photoImage);
            } else if(item.userSex.equals("M") ) {
                Glide.with(hostActivity).load(AppUtil.getServerUrl(hostActivity, "image")+"/basic/profile_default2b.png").into(holder.photoImage);
            } else {
                Glide.with(hostActivity).load(AppUtil.getServerUrl(hostActivity, "image")+"/basic/who.png").into(holder.photoImage);
            }

            /** Talk **/
            if( item.userSex.equals("F") ) {
                // Women get the icon_chat_a background and everyone else icon_chat_b.
                holder.chatButton.setBackgroundResource(R.drawable.icon_chat_a);
            } else {
                holder.chatButton.setBackgroundResource(R.drawable.icon_chat_b);
            }

            // A new listener is attached on every bind, so a recycled button always acts on the
            // item now shown in this row; on release it scales the button back and then runs
            // LikeTalkDialogRunnable.
            holder.chatButton.setOnTouchListener(new ItemTouchListener(this, item));

            return convertView;
        }

        /**
         * Caches the row's child views so that getView does not repeat findViewById on reused
         * rows.
         */
        public final class ViewHolder {

            public TextView  dateText;
            public TextView  ageText;
            public TextView  nameText;

            public ImageView photoImage;
            public ImageView chatButton;

            public ImageView flagImage;

            public ImageView authIcon;
        }
    }

    @Override
    public final void onRefresh() {
        // Called by the SwipeRefreshLayout on a pull-down gesture.
        this.refreshList();
    }

    /**
     * Rebuilds the whole list from page 1. The old rows are discarded by replacing userList and
     * the adapter, and the scroll listener is attached again because the last page of an earlier
     * load may have removed it.
     */
    public final void refreshList() {

        this.page = 0;
        userList = new ArrayList();
        adapter = new UserListAdapter(getActivity(), userList);
        gridView.setAdapter(adapter);

        gridView.setOnScrollListener(new EndlessScrollListener2(this));
        gridView.setOnItemClickListener(new ProfileItemClickListener());

        // Only in "IG" mode is the delete hint shown and long-press deletion wired.
        if (this.likeMode.equals("IG")) {
            this.deleteInfoText.setVisibility(View.VISIBLE);
            gridView.setOnItemLongClickListener(new ItemLongClickDeleteListener(this));
        }
        new LoadUsersTask().execute();
    }

    /* LoadUsersTask */
    public final class LoadUsersTask extends AsyncTask <String, Integer, String> {
        /**
         * Keeps its default 0 if the response is missing or lacks success, and 0 falls through to
         * the data_list parsing path.
         */
        public int success;
        public String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Overwrites the shared progressDialog field, so only the most recently shown dialog
            // is dismissed later.
            progressDialog = ProgressDialog2.showProgress(hostActivity);
        }
        @Override
        protected String doInBackground(String... args) {
            // Runs on the background thread before the request, turning 0 into 1 after a refresh.
            page++;

            HashMap<String, String> param = new HashMap<String, String>();

            param.put("page",				Integer.toString(page));

            param.put("user_sno",			AppUtil.getPref(hostActivity, "user_sno"));
            param.put("user_uuid",			AppUtil.getPref(hostActivity, "user_uuid"));
            param.put("user_id",			AppUtil.getPref(hostActivity, "user_id"));
            param.put("user_login",			AppUtil.getPref(hostActivity, "user_login"));

            param.put("like_mode",          likeMode);

            param.put("user_device", 		"A");
            ApiParams.addCommonParams(hostActivity, param, "user_set_lang", "user_app_code" , "A2");

            param.put("user_token",			"");
            param.put("user_tag", "");
            param.put("photo_only", "Y");
            StringBuilder paramSb = new StringBuilder();

            // Stored in the fragment field rather than a local, because onPostExecute reads it
            // back from there.
            response = ApiClient.post(hostActivity, "app1", paramSb, "/core/user_like_list.php", param);
            if(response != null) {
                try {
                    // The keys are read in order, and a missing one stops parsing, leaving later
                    // fields such as pageEnd and message at their previous values.
                    success = response.getInt("success");
                    pageEnd = response.getInt("pageEnd");
                    message = response.getString("message");
                    response.getString("photo_info");

                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * The progress dialog and the refresh spinner are stopped on every outcome. Everything
         * else runs only when getActivity() is non-null.
         */
        @Override
        protected void onPostExecute(String file_url) {
            if(progressDialog != null)
                progressDialog.dismiss();
            if(swipeRefresh != null)
                swipeRefresh.setRefreshing(false);
            // After the fragment is detached, only the dialog and spinner are stopped and the
            // response is ignored.
            if(getActivity() != null) {
                if(response == null) {
                    AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));
                } else {
                    // Code 4 shows a dialog that cannot be cancelled, leaving its button as the
                    // only way out.
                    if(success == 4) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.infor)
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton(R.string.confirm, new LogoutDialogListener2())
                                .show();
                    } else {
                        try {

                            JSONArray dataArray = response.getJSONArray("data_list");
                            // Only an empty first page shows the info view; an empty later page
                            // appends nothing and leaves the list showing.
                            if(dataArray.length() == 0 && page == 1) {
                                infoLayout.setVisibility(View.VISIBLE);
                                listLayout.setVisibility(View.GONE);
                            } else {
                                for (int i = 0; i < dataArray.length(); i++) {

                                    JSONObject c = (JSONObject) dataArray.get(i);

                                    FriendItem item = new FriendItem();

                                    // Every key is read with getString, which throws when a key is
                                    // missing, so one incomplete entry ends the loop in the catch
                                    // below.
                                    String sno   = c.getString("talk_sno");
                                    item.talkMemo = c.getString("talk_memo");
                                    item.talkUdate  = c.getString("talk_udate");
                                    item.talkDistance = c.getString("talk_distance");

                                    String coin = c.getString("talk_coin");

                                    item.userSno   = c.getString("user_sno");
                                    item.userName   = c.getString("user_name");
                                    item.userCountry   = c.getString("user_country");

                                    item.userSex    = c.getString("user_sex");
                                    item.userAge    = c.getString("user_age");

                                    item.userImage = c.getString("user_image");
                                    item.userThum = c.getString("user_thum");

                                    String mind  		= c.getString("user_mind");
                                    String asset 		= c.getString("user_asset");
                                    item.userAuth   			= c.getString("user_auth");
                                    userList.add(item);
                                }
                                infoLayout.setVisibility(View.GONE);
                                listLayout.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                                // Cleared once the page has been appended.
                                loading = false;
                                // On the last page, removing the scroll listener stops further
                                // page loads.
                                if(pageEnd == 1) {
                                    gridView.setOnScrollListener(null);
                                }
                            }
                        } catch (Exception e) {
                            // Any parse failure hides the list, even on later pages; rows already
                            // added to userList stay there but the adapter is not notified.
                            e.printStackTrace();
                            infoLayout.setVisibility(View.VISIBLE);
                            listLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Another instance may already have replaced the static with its own activity, so it is
        // cleared only if it is still this fragment's.
        if (hostActivity == getActivity()) {
            hostActivity = null;
        }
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
     * Sends the fragment's message to targetUserSno through /core/talk_send.php. It must be
     * executed with at least one argument, which is sent as to_go.
     */
    public final class SendTalkTask extends AsyncTask<String, Integer, String> {
        /**
         * Lets the dialog listeners below reach the fragment through this task.
         */
        public final UserLikeFragment outer = UserLikeFragment.this;


        /**
         * Separate from the fragment's response field, so a send does not disturb list loading.
         */
        public JSONObject response = null;
        public String message;
        /**
         * Stays 0 when no response arrives or success is missing, and 0 ends in the generic
         * message dialog.
         */
        public int resultCode;
        public int userPoint;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog2.showProgress(hostActivity);
        }

        @Override
        protected String doInBackground(String... params) {

            /* Building Parameters */
            HashMap<String, String> param = new HashMap<String, String>();

            param.put("from_user_sno", AppUtil.getPref(hostActivity, "user_sno"));
            param.put("user_uuid", AppUtil.getPref(hostActivity, "user_uuid"));
            param.put("user_id", 	AppUtil.getPref(hostActivity, "user_id"));
            param.put("user_login", 	AppUtil.getPref(hostActivity, "user_login"));

            param.put("to_user_sno", 	targetUserSno);
            param.put("to_message", 	UserLikeFragment.this.message);

            param.put("to_go", 	params[0]);

            param.put("user_device", "A");
            ApiParams.addCommonParams(hostActivity, param,  "user_set_lang", "user_app_code" , "A2");

            param.put("user_token", "");
            param.put("user_tag", "");
            StringBuilder paramSb = new StringBuilder();

            response = ApiClient.post(hostActivity, "app1", paramSb, "/core/talk_send.php", param );
            if(response != null) {
                try {
                    this.resultCode  = response.getInt("success");
                    this.message = response.getString("message");
                    String saveMent = response.getString("save_ment");

                    // Read last, so if any earlier key is missing it stays 0, and that 0 is what a
                    // result of 1 would save.
                    userPoint  = response.getInt("user_point");
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            if(progressDialog != null)
                progressDialog.dismiss();
            // Beyond this point the dialogs and toasts need a live activity.
            if(getActivity() == null)
                return;

            if(response == null) {

                AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));
            } else {
                // Codes 4, 2, 8 and 1 each get their own handling; any other code just shows the
                // server message. Codes 2 and 8 render the message as HTML and hand this task to
                // their positive-button listeners.
                if(resultCode == 4) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.infor)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm, new LogoutDialogListener())
                            .show();
                } else if(resultCode == 2) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.infor)
                            .setMessage(Html.fromHtml(message))
                            .setPositiveButton(R.string.confirm_buy, new BuyCoinsFromCoinListener(this))
                            .setNegativeButton(R.string.cancel, new DismissDialogListener2())
                            .show();
                } else if(resultCode == 8) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.infor)
                            .setMessage(Html.fromHtml(message))
                            .setPositiveButton(R.string.go_send, new CoinConfirmListener(this))
                            .setNegativeButton(R.string.cancel, new KeepDialogListener())
                            .show();
                } else if(resultCode == 1) {
                    // On success the returned point balance is stored, the talk dialog closes and
                    // AppUtil.afterTalkSend runs.
                    AppUtil.savePoint(userPoint, hostActivity);
                    if (talkDialog != null)
                        talkDialog.dismiss();
                    AppUtil.showToast(getActivity(), message);

                    AppUtil.afterTalkSend(hostActivity);
                } else {
                    new AlertDialog.Builder(hostActivity)
                            .setTitle(R.string.infor)
                            .setMessage(message)
                            .setPositiveButton(R.string.confirm, new EmptyDialogListener())
                            .show();
                }
            }
        }
    }

    /* DeleteUserTask */
    public final class DeleteUserTask extends AsyncTask <String, Integer, JSONObject> {
        /**
         * Keeps its default 0 when no response arrives or success is missing, so only an explicit
         * 1 counts as deleted.
         */
        public int success;
        public String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog is shown only when the field is null; this task's own onPostExecute nulls
            // the field after dismissing it.
            if(progressDialog == null) progressDialog = ProgressDialog2.showProgress(hostActivity);
        }
        @Override
        protected JSONObject doInBackground(String... args) {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("user_sno",			AppUtil.getPref(hostActivity, "user_sno"));
            param.put("user_uuid",			AppUtil.getPref(hostActivity, "user_uuid"));
            param.put("user_id",			AppUtil.getPref(hostActivity, "user_id"));
            param.put("user_login",			AppUtil.getPref(hostActivity, "user_login"));

            // The first argument is the user to delete and must be present.
            param.put("user_sno2",			args[0]);
            param.put("user_device", 		"A");

            ApiParams.addCommonParams(hostActivity, param, "user_set_lang", "user_app_code" , "A2");

            param.put("user_token", "");
            param.put("user_tag", "");
            StringBuilder paramSb = new StringBuilder();
            // Uses the "chat" server key, while the list and send tasks use "app1".
            JSONObject result = ApiClient.post(hostActivity, "chat", paramSb, "/core/tinder_delete.php", param);

            if(result != null) {
                try {
                    success = result.getInt("success");
                    message = result.getString("message");
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // Returned so that onPostExecute can tell a failed request (null) from a refused one.
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            if(progressDialog!=null) {
                progressDialog.dismiss();
                // Nulled so that the next DeleteUserTask shows a fresh dialog.
                progressDialog=null;
            }

            if(getActivity() != null) {
                if(result == null) {
                    AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));
                } else {
                    if (success == 1) {
                        AppUtil.showToast(getActivity(), message);
                        // A successful delete reloads from page 1, so the removed user drops out
                        // of the grid.
                        refreshList();
                    } else {
                        new AlertDialog.Builder(hostActivity)
                                .setTitle(R.string.infor)
                                .setMessage(message)
                                .setPositiveButton(R.string.confirm, new NoopDialogListener())
                                .show();
                    }
                }
            }
        }
    }

}

/*
 * Shows a list of users fetched from the server's /core/block_list.php endpoint and lets each
 * row's button, after a confirmation dialog, post that user's number to /core/block_ex.php.
 * onCreateView wires the views, hands one shared ArrayList to FriendAdapter and starts
 * LoadFriendsTask. That task posts in the background, keeps the JSON in the response field, and on
 * the main thread rebuilds the list and notifies the adapter. BlockUserTask reloads through
 * loadList when the server reports success. Both tasks share the progressDialog field and use the
 * static mainActivity as their context, so onCreateView must set it before either runs.
 */
package app.friends;

import android.text.Html;
import android.text.TextUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads.AppUtil;
import app.ads.CircleTransform;
import app.ads.ProgressDialog2;
import api.ApiClient;
import api.ApiParams;
import kr.valdera.an.R;
import kr.valdera.an.activity.Profile8View;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import model.FriendItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlockListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, so every instance shares it and it holds the activity of whichever view was created
     * last; the tasks and the adapter use it as the context for preferences, API calls, dialogs
     * and intents.
     */
    public static FragmentActivity mainActivity;
    /**
     * The same list object is handed to FriendAdapter, so LoadFriendsTask can clear and refill it
     * and then call notifyDataSetChanged without building a new adapter; it only ever holds
     * FriendItem objects.
     */
    public ArrayList friends;
    public FriendAdapter adapter;
    public LinearLayout listLayout, infoLayout;
    public ListView listView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Shared by LoadFriendsTask and BlockUserTask; non-null only while a progress dialog is
     * showing, because each onPostExecute dismisses it and resets it to null.
     */
    public ProgressDialog2 progressDialog;

    /**
     * Reset to false only after LoadFriendsTask has parsed a response successfully; nothing in
     * this class sets it to true.
     */
    public boolean loading = false;

    /**
     * Written by doInBackground on a worker thread and read by onPostExecute on the main thread;
     * AsyncTask makes the write visible before onPostExecute runs.
     */
    public JSONObject response = null;

    /**
     * loadList resets page to 0 and LoadFriendsTask then sets it to 1 before building the request,
     * so every request asks for page 1. pageEnd comes from the response and keeps its last value,
     * initially 0, when the key is absent.
     */
    public int page = 0, pageEnd;
    /**
     * reloadPending is only ever set to true, by loadList, so once a load has started every later
     * visibility change reloads the list. firstLoad decides whether LoadFriendsTask shows a
     * progress dialog.
     */
    public Boolean reloadPending = false, firstLoad = true;

    // region Fragment Lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.da_fragment_friend_list, container, false);

        mainActivity = getActivity();

        listLayout = (LinearLayout) rootView.findViewById(R.id.lay_list);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.lay_info);

        listView = (ListView) rootView.findViewById(R.id.list);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // Pulling the list down calls onRefresh, which reloads through loadList.
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);
        // Each new view starts with page 0, an empty list and a new adapter bound to it, so a
        // recreated view shows nothing until its own load finishes.
        page = 0;
        friends = new ArrayList();
        adapter = new FriendAdapter(getActivity(), friends);
        listView.setAdapter(adapter);
        // This is the only place the scroll listener is attached; LoadFriendsTask removes it when
        // pageEnd is 1, and it stays removed until the view is created again.
        listView.setOnScrollListener(new EndlessScrollListener(this));

        // firstLoad must be true before loadList so the initial fetch shows the progress dialog.
        firstLoad = true;
        loadList();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtil.isLoggedIn(getActivity()).booleanValue();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reloads only when the fragment becomes visible and a load has already been started; once
        // firstLoad has been cleared these reloads run without a progress dialog.
        if (isVisibleToUser && reloadPending) {
            loadList();
        }
    }

    // endregion

    public void loadList() {
        page = 0;
        getActivity();
        reloadPending = true;
        // execute queues the task on AsyncTask's default serial executor, so repeated calls run
        // one after another, each replacing the list contents.
        new LoadFriendsTask().execute();
    }

    @Override
    public void onRefresh() {
        loadList();
    }

    // region Get Friends

    public class LoadFriendsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPostExecute dismisses the dialog and clears the reference here, so a later
            // onPreExecute in either task can show a new dialog.
            if (progressDialog == null) {
                // Only the first load shows a dialog; a pull-to-refresh reload already shows the
                // SwipeRefreshLayout spinner.
                if (firstLoad) {
                    progressDialog = ProgressDialog2.showProgress(mainActivity);
                }
            }
        }

        @Override
        protected String doInBackground(String... args) {

            // Overrides the 0 set by loadList, so the page parameter is always "1".
            page = 1;

            HashMap<String, String> param = new HashMap<>();
            param.put("page", Integer.toString(page));
            // Identity values come from stored preferences through AppUtil.getPref and are sent
            // with every request.
            param.put("user_sno", AppUtil.getPref(mainActivity, "user_sno"));
            param.put("user_uuid", AppUtil.getPref(mainActivity, "user_uuid"));
            param.put("user_id", AppUtil.getPref(mainActivity, "user_id"));
            param.put("user_login", AppUtil.getPref(mainActivity, "user_login"));
            param.put("user_device", "A");
            ApiParams.addCommonParams(mainActivity, param, "user_set_lang", "user_app_code", "A2");

            param.put("user_token", "");
            param.put("user_tag", "");
            StringBuilder token = new StringBuilder();
            String url = "/core/block_list.php";

            // ApiClient.post may return null; onPostExecute treats that as a network failure and
            // shows the internet_nogood toast.
            response = ApiClient.post(mainActivity, "app1", token, url, param);

            if (response != null) {
                try {
                    // If pageEnd is missing or not a number, the exception is only logged and
                    // pageEnd keeps its previous value, so the scroll listener is not removed.
                    response.getInt("success");
                    pageEnd = response.getInt("pageEnd");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is closed before the activity check so it does not stay on screen when
            // the fragment has been detached.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }

            // getActivity is null once the fragment is detached, and getString would then throw,
            // so nothing after this touches resources or views.
            if (getActivity() == null)
                return;

            // The list is left as it was, and firstLoad is not cleared in this branch, so the next
            // load shows the progress dialog again.
            if (response == null) {
                AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));
            } else {
                try {
                    // Clearing first makes each response replace the list rather than extend it;
                    // if parsing throws partway, the list keeps only the rows read before the
                    // error and the adapter is not notified.
                    friends.clear();

                    JSONArray jsonArray = response.getJSONArray("user_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getString throws JSONException when a key is missing, so the values read
                        // without being stored still require their keys; any missing key sends the
                        // whole response to the catch block.
                        JSONObject json = (JSONObject) jsonArray.get(i);
                        FriendItem li = new FriendItem();
                        json.getString("user_distance");
                        li.sno = json.getString("user_sno");
                        li.name = json.getString("user_name");
                        li.sex = json.getString("user_sex");
                        li.age = json.getString("user_age");
                        // An empty thumb makes the adapter fall back to a default image chosen by
                        // sex.
                        li.thumb = json.getString("user_thum");
                        li.image = json.getString("user_image");
                        json.getString("user_udate");
                        li.subject = json.getString("user_subject");
                        li.auth = json.getString("user_auth");
                        json.getString("user_action");
                        json.getString("user_asset");
                        li.country = json.getString("user_country");

                        friends.add(li);
                    }

                    listLayout.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.GONE);

                    adapter.notifyDataSetChanged();
                    loading = false;

                    // A pageEnd of 1 detaches the scroll listener, so scrolling no longer reaches
                    // EndlessScrollListener.
                    if (pageEnd == 1) {
                        listView.setOnScrollListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // Any parse error hides the list and shows the info layout instead.
                    listLayout.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.VISIBLE);
                }

                // Cleared whether parsing succeeded or not, as long as a response arrived.
                firstLoad = false;
            }
        }

    }

    // endregion

    // region Block Request

    public class BlockUserTask extends AsyncTask<String, Void, String> {

        /**
         * Filled by doInBackground; result keeps its default 0 when the call or parsing fails,
         * which sends onPostExecute to the alert branch.
         */
        public int result;
        public String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike LoadFriendsTask, this shows a dialog regardless of firstLoad, reusing one
            // that is already up.
            if (progressDialog == null) {
                progressDialog = ProgressDialog2.showProgress(mainActivity);
            }
        }

        @Override
        protected String doInBackground(String... args) {

            HashMap<String, String> param = new HashMap<>();
            param.put("user_sno", AppUtil.getPref(mainActivity, "user_sno"));
            param.put("user_uuid", AppUtil.getPref(mainActivity, "user_uuid"));
            param.put("user_id", AppUtil.getPref(mainActivity, "user_id"));
            param.put("user_login", AppUtil.getPref(mainActivity, "user_login"));

            // args[0] is the row's user number passed by the confirm button built in
            // FriendAdapter.
            param.put("bl_user_sno", args[0]);
            param.put("user_device", "A");
            ApiParams.addCommonParams(mainActivity, param, "user_set_lang", "user_app_code", "A2");

            param.put("user_token", "");
            param.put("user_tag", "");
            StringBuilder token = new StringBuilder();
            String url = "/core/block_ex.php";

            JSONObject json = ApiClient.post(mainActivity, "app1", token, url, param);

            // When post returns null, getInt throws a NullPointerException that is caught here, so
            // result stays 0 and message stays null.
            try {
                result = json.getInt("success");
                message = json.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }

            if (getActivity() == null)
                return;

            // On success the server's message is toasted when non-empty and the list is fetched
            // again; the reload shows its own dialog only if firstLoad is still true, because
            // progressDialog was just cleared.
            if (result == 1) {
                if (!message.equals("")) {
                    AppUtil.showToast(getActivity(), message);
                }
                loadList();
            } else {
                // Any result other than 1, including a failed call, shows the message in an alert
                // with IgnoreClickListener on its button.
                new AlertDialog.Builder(mainActivity)
                        .setTitle(R.string.infor)
                        .setMessage(message)
                        .setPositiveButton(R.string.confirm,
                                new IgnoreClickListener()).show();
            }

        }

    }

    // endregion

    // region Friend Adapter
    public class FriendAdapter extends BaseAdapter {

        public final Activity activity;
        /**
         * Holds the fragment's friends list by reference, so changes made by LoadFriendsTask
         * appear after notifyDataSetChanged.
         */
        public final List<FriendItem> items;

        public FriendAdapter(FragmentActivity activity, List<FriendItem> items) {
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
            // Uses the position as the id, so a row's id changes when the list is rebuilt in a
            // different order.
            return position;
        }

        @Override
        @SuppressLint({"SimpleDateFormat", "InflateParams"})
        public View getView(int number, View convertView, ViewGroup parent) {

            // reuse views
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent is what the InflateParams suppression on getView
                // covers.
                convertView = inflater.inflate(R.layout.da_row_friend, null);
                holder = new ViewHolder();

                holder.memo = (TextView) convertView.findViewById(R.id.txtMemo);

                holder.name = (TextView) convertView.findViewById(R.id.txtName);
                holder.photo = (ImageView) convertView.findViewById(R.id.imgFile);
                holder.blockButton = (LinearLayout) convertView.findViewById(R.id.btnEx);
                holder.chatButton = (ImageView) convertView.findViewById(R.id.btnChat);
                holder.age = (TextView) convertView.findViewById(R.id.txtAge);
                holder.flag = (ImageView) convertView.findViewById(R.id.imgFlag);
                holder.btName = (TextView) convertView.findViewById(R.id.txtBtName);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Set on every bind so a recycled row cannot keep an earlier visibility.
            holder.chatButton.setVisibility(View.GONE);

            holder.btName.setText(getString(R.string.str38));
            final FriendItem item = items.get(number);
            holder.memo.setText(item.subject);

            // Only "F" gets the woman colour; any other value, including an empty one, gets the
            // man colour. getColor returns a packed ARGB int that is appended in decimal; the name
            // is HTML-escaped so markup in it shows as text, while the age is inserted as is.
            if (item.sex.equals("F")) {
                holder.name.setText(Html.fromHtml(new StringBuilder("<font color='")
                                .append(getResources().getColor(R.color.color_woman_text)).append("'>").append(TextUtils.htmlEncode(item.name)).append("</font>").toString()));
                holder.age.setText(Html.fromHtml(new StringBuilder("<font color='")
                                .append(getResources().getColor(R.color.color_woman_text)).append("'> ").append(item.age).append("</font>").toString()));
            } else {
                holder.name.setText(Html.fromHtml(new StringBuilder("<font color='")
                                .append(getResources().getColor(R.color.color_man_text)).append("'>").append(TextUtils.htmlEncode(item.name)).append("</font>").toString()));
                holder.age.setText(Html.fromHtml(new StringBuilder("<font color='")
                                .append(getResources().getColor(R.color.color_man_text)).append("'> ").append(item.age).append("</font>").toString()));
            }

            RequestCreator ir;
            CircleTransform ct;
            // A non-empty thumb is loaded directly; otherwise "F" and "M" get their own default
            // images from the image server and any other value gets who.png. Every branch resizes
            // to 200 by 200, center-crops and applies the same CircleTransform.
            if (!item.thumb.equals("")) {
                ir = Picasso.get().load(item.thumb);
                ir.resize(200, 200);
                ir.centerCrop();
                ct = new CircleTransform(40, Color.parseColor("#999999"));
                ir.transform(ct);
                ir.into(holder.photo);
            } else {
                if (item.sex.equals("F")) {
                    String m_url = AppUtil.getServerUrl(mainActivity, "image") + "/basic/profile_default1b.png";

                    ir = Picasso.get().load(m_url);
                    ir.resize(200, 200);
                    ir.centerCrop();
                    ct = new CircleTransform(40, Color.parseColor("#999999"));
                    ir.transform(ct);
                    ir.into(holder.photo);

                } else if (item.sex.equals("M")) {
                    String m_url = AppUtil.getServerUrl(mainActivity, "image") + "/basic/profile_default2b.png";

                    ir = Picasso.get().load(m_url);
                    ir.resize(200, 200);
                    ir.centerCrop();
                    ct = new CircleTransform(40, Color.parseColor("#999999"));
                    ir.transform(ct);
                    ir.into(holder.photo);
                } else {
                    final String df_url = AppUtil.getServerUrl(mainActivity, "image")
                            + "/basic/who.png";
                    ir = Picasso.get().load(df_url);
                    ir.resize(200, 200);
                    ir.centerCrop();
                    ct = new CircleTransform(40, Color.parseColor("#999999"));
                    ir.transform(ct);
                    ir.into(holder.photo);
                }
            }

            // Builds the flag URL from the country code; for example country "KR" gives the image
            // server URL followed by /flag/KR.png.
            String m_url = new StringBuilder().append(AppUtil.getServerUrl(mainActivity, "image")).append("/flag/")
                    .append(item.country).append(".png").toString();
            Picasso.get().load(m_url).into(holder.flag);

            // A new listener per bind captures the current item, so a recycled row opens the
            // profile of the user it now shows, passed as the view_user extra.
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mainActivity, Profile8View.class);
                    intent.putExtra("view_user", item.sno);
                    mainActivity.startActivity(intent);
                }
            });

            // Press shrinks the button by 0.2 on each axis over 100 ms, for example from 1.0 to
            // 0.8; release and cancel restore it to 1.0 over 60 ms, and only release then asks for
            // confirmation. Other actions, such as moves, return false and are not consumed.
            holder.blockButton.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.animate().scaleXBy(-0.2f).setDuration(100).start();
                        v.animate().scaleYBy(-0.2f).setDuration(100).start();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Cancelling first stops an unfinished shrink, so the restore starts from
                        // the current scale.
                        v.animate().cancel();
                        v.animate().scaleX(1.0f).setDuration(60).start();
                        // The dialog is attached as the end action of the Y animation, so it
                        // appears only after the button is back to full size.
                        v.animate().scaleY(1.0f).setDuration(60)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
                                        ad.setTitle(R.string.confirm);
                                        ad.setMessage(R.string.block_ex);
                                        ad.setPositiveButton(R.string.confirm,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int whichButton) {
                                                        getActivity();
                                                        // Confirming starts BlockUserTask with this row's
                                                        // user number as args[0]; the cancel button does
                                                        // nothing.
                                                        new BlockUserTask().execute(
                                                                item.sno);
                                                    }
                                                }).setNegativeButton(
                                                R.string.cancel,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface arg0,
                                                                        int arg1) {
                                                    }
                                                });
                                        ad.show();
                                    }
                                }).start();
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.animate().cancel();
                        v.animate().scaleX(1.0f).setDuration(60).start();
                        v.animate().scaleY(1.0f).setDuration(60).start();
                    } else {
                        return false;
                    }

                    return true;
                }
            });

            return convertView;
        }

        /**
         * Caches the row's child views so each bind only updates their contents.
         */
        public final class ViewHolder {
            public ImageView photo, flag;
            public TextView name, age, btName;
            public LinearLayout blockButton;
            public ImageView chatButton;
            public TextView memo;
        }

    }

    // endregion

}

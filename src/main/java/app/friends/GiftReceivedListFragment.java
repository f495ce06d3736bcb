/*
 * Shows the gifts the signed-in user has received as a swipe-to-refresh list, and also holds the
 * task that sends a talk message. loadFriends starts a FriendLoadTask, which posts the stored user
 * preferences to the gift list endpoint on a background thread. Its onPostExecute rebuilds the
 * shared friendList from the response's user_list array and tells FriendAdapter to redraw. The
 * adapter builds each row: a name coloured by sex, a profile picture or a default picture, a flag,
 * and a chat button. TalkSendTask reads the fragment's toUserSno and toMessage fields, so these
 * must be set before it is executed.
 */
package app.friends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiClient;
import api.ApiParams;

import app.ads.AppUtil;
import app.ads.CircleTransform;
import app.ads.ProgressDialog2;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.valdera.an.R;

import model.FriendItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List of the gifts received, with swipe-to-refresh. FriendLoadTask fills friendList from
 * /core/gift_receive_list.php, and FriendAdapter renders the rows.
 */
public class GiftReceivedListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{
    public android.widget.ListView listView;
    public FriendAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout listLayout, infoLayout;
    /**
     * Written by FriendLoadTask on its background thread and read in its onPostExecute. AsyncTask
     * runs doInBackground before onPostExecute, so the UI thread sees the finished value.
     */
    public JSONObject result = null;
    public ProgressDialog2 progressDialog;
    public Dialog talkDialog;
    /**
     * page is reset by loadFriends and set to 1 again in the background request. pageEnd comes
     * from the server and decides whether the scroll listener stays attached.
     */
    public int page, pageEnd;
    public boolean loading = false;
    /**
     * firstLoad is true only until the first response that is not null is handled. Until then each
     * load shows the blocking progress dialog, and later loads rely on the swipe spinner instead.
     */
    public Boolean loadPending = false, firstLoad = true;
    /**
     * Static, so it is shared by every instance and holds whichever activity created a view most
     * recently. The tasks, and the image URLs built in the adapter, use it as their Context.
     */
    public static FragmentActivity activity;
    public ArrayList friendList;
    /**
     * Inputs for TalkSendTask, which sends them as to_user_sno and to_message.
     */
    public String toUserSno = "", toMessage = "";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.da_fragment_friend_list, container, false);
        activity = getActivity();
        listLayout = (LinearLayout)rootView.findViewById(R.id.lay_list);
        infoLayout = (LinearLayout)rootView.findViewById(R.id.lay_info);
        listView = (android.widget.ListView) rootView.findViewById(R.id.list);

        swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright);

        page = 0;
        friendList = new ArrayList();
        // The adapter keeps this same list instance. Later loads clear it and refill it in place
        // rather than replacing it, so the adapter's items and friendList stay one object.
        adapter = new FriendAdapter(getActivity(), friendList);
        listView.setAdapter(adapter);

        // 리스트 스크롤 설정
        listView.setOnScrollListener(new MessageListScrollListener(this));

        // 친구 목록 가져오기
        firstLoad = true;
        // firstLoad has just been set to true, so this initial load opens the progress dialog.
        loadFriends();
        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtil.isLoggedIn(getActivity()).booleanValue();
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
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // loadPending starts false, so a visibility callback that arrives before onCreateView
        // starts no load, while the list and views are still null. loadFriends sets it to true and
        // no shown code clears it, so after the first load each time the fragment becomes visible
        // it loads again.
        if(isVisibleToUser) {
            if(loadPending) {
                loadFriends();
            }
        }
    }

    public final void loadFriends() {
        // 상태 설정
        page = 0;
        getActivity();
        loadPending = true;
        // A new task is created on each call because an AsyncTask instance can be executed only
        // once.
        new FriendLoadTask().execute(new String[0]);
    }

    @Override
    public final void onRefresh() {
        // 친구 목록 로딩 시작
        loadFriends();
    }

    // 친구 목록
    public final class FriendAdapter extends BaseAdapter
    {
        /**
         * This field hides the static GiftReceivedListFragment.activity inside the adapter. The image
         * URLs below name the static field explicitly.
         */
        public final Activity activity;
        public final List<FriendItem> items;
        // 외부 리스너에서 쓰는 바깥 프래그먼트
        final GiftReceivedListFragment fragment = GiftReceivedListFragment.this;

        public FriendAdapter(FragmentActivity activity, List<FriendItem> items)
        {
            this.activity = activity;
            this.items = items;
        }
        public int getCount()
        {
            return items.size();
        }
        public Object getItem(int position)
        {
            return items.get(position);
        }
        public long getItemId(int position)
        {
            // The row position is used as the id, so ids are not kept for an item when the list is
            // rebuilt.
            return position;
        }

        @Override
        @SuppressLint({ "SimpleDateFormat", "InflateParams"})
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // 변수 선언
            View v = convertView;
            ViewHolder holder;

            // 뷰가 없다면 초기화
            if (convertView == null) { // if it's not recycled, initialize some attributes
                LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.da_row_friend, null);
                holder = new ViewHolder();
                holder.memoView = (TextView) v.findViewById(R.id.txtMemo);
                holder.nameView = (TextView) v.findViewById(R.id.txtName);
                holder.photoView = (ImageView) v.findViewById(R.id.imgFile);
                holder.excludeLayout = (LinearLayout) v.findViewById(R.id.btnEx);
                holder.chatButton = (ImageView) v.findViewById(R.id.btnChat);
                holder.ageView = (TextView) v.findViewById(R.id.txtAge);
                holder.flagView = (ImageView) v.findViewById(R.id.imgFlag);
                TextView txtBtName = (TextView) v.findViewById(R.id.txtBtName);
                v.setTag(holder);
            }else{
                holder = (ViewHolder) v.getTag();
            }
            // Rows are reused, so these visibilities are set on every bind rather than only when
            // the row is inflated.
            holder.chatButton.setVisibility(View.VISIBLE);
            holder.excludeLayout.setVisibility(View.GONE);

            // 아이템 정보 가져오기
            FriendItem friend = items.get(position);

            holder.memoView.setText(friend.subject);
            // Only "F" gets the woman colour; every other value gets the man colour. The name is
            // HTML-escaped before it is placed inside the font tag.
            if(friend.sex.equals("F")) {
                holder.nameView.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_woman_text) + "'>" + TextUtils.htmlEncode(friend.name) + "</font>"));
                holder.ageView.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_woman_text) + "'> " + friend.age + "</font>"));
            } else {
                holder.nameView.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_text) + "'>" + TextUtils.htmlEncode(friend.name) + "</font>"));
                holder.ageView.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_text) + "'> " + friend.age + "</font>"));
            }
            // 이미지 지정
            RequestCreator request;
            // A non-empty thumb URL is used as it is. Otherwise the default picture depends on
            // sex, with a third picture for any value other than "F" or "M". So sex "U" shows
            // man-coloured text but the who.png picture.
            if(!friend.thumb.equals("")){
                request = Picasso.get().load(friend.thumb);
            }else{
                if(friend.sex.equals("F")) {
                    request = Picasso.get().load(AppUtil.getServerUrl(GiftReceivedListFragment.activity, "image") + "/basic/profile_default1b.png");
                } else if(friend.sex.equals("M")) {
                    request = Picasso.get().load(AppUtil.getServerUrl(GiftReceivedListFragment.activity, "image") + "/basic/profile_default2b.png");
                } else {
                    request = Picasso.get().load(AppUtil.getServerUrl(GiftReceivedListFragment.activity, "image") + "/basic/who.png");
                }
            }
            // The picture is scaled to 200x200 and centre-cropped before the CircleTransform is
            // applied.
            request.resize(200, 200);
            request.centerCrop();
            request.transform(new CircleTransform(40, Color.parseColor("#999999")));
            request.into(holder.photoView);

            // The country value is placed directly into the path, so country "kr" loads "<image
            // server>/flag/kr.png".
            String flagUrl = AppUtil.getServerUrl(GiftReceivedListFragment.activity, "image") + "/flag/"+friend.country+".png";
            Picasso.get().load(flagUrl).into(holder.flagView);

            // 아이들 클릭 리스너 추가
            holder.photoView.setOnClickListener(new GiftProfileClickListener(friend));
            if(friend.sex.equals("F")) {
                holder.chatButton.setImageResource(R.drawable.icon_chat_a);
            } else {
                holder.chatButton.setImageResource(R.drawable.icon_chat_b);
            }
            // The touch listener receives the adapter and this row's friend. It runs the scale
            // animation and opens the talk dialog when the finger is lifted.
            holder.chatButton.setOnTouchListener(new TalkTouchListener(this, friend));
            holder.chatButton.setTag(friend);

            return v;
        }

        /**
         * Caches the row's child views. It is stored with setTag and taken back for recycled rows.
         */
        public final class ViewHolder
        {
            public TextView memoView;
            public TextView nameView;
            public TextView ageView;
            public ImageView photoView;
            public ImageView chatButton;
            public ImageView flagView;
            public LinearLayout excludeLayout;
        }
    }

    // 목록 가져오기
    public final class FriendLoadTask extends AsyncTask
    {
        @Override
        public final Object doInBackground(Object...params)
        {
            page = 1;
            HashMap<String, String> paramIndex = new HashMap<String, String>();
            // The request always asks for page 1, because the line above sets it.
            paramIndex.put("page", Integer.toString(page));
            paramIndex.put("user_sno", AppUtil.getPref(activity, "user_sno"));
            paramIndex.put("user_uuid", AppUtil.getPref(activity, "user_uuid"));
            paramIndex.put("user_id", AppUtil.getPref(activity, "user_id"));
            paramIndex.put("user_login", AppUtil.getPref(activity, "user_login"));
            paramIndex.put("user_device", "A");
            ApiParams.addCommonParams(activity, paramIndex, "user_set_lang", "user_app_code", "A2");
            paramIndex.put("user_token", "");
            paramIndex.put("user_tag", "");
            StringBuilder url = new StringBuilder();
            // A null result is reported by onPostExecute as a connection problem.
            result = ApiClient.post(activity, "app1", url, "/core/gift_receive_list.php", paramIndex);
            if(result != null) {
                try {
                    int success = result.getInt("success");
                    // The getInt calls throw if a key is missing. The exception is only printed,
                    // so pageEnd keeps its previous value.
                    pageEnd = result.getInt("pageEnd");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object output)
        {
            // 프로그래스 없애기
            if(progressDialog!=null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // 리프레시 제거
            if(swipeRefresh!=null) {
                swipeRefresh.setRefreshing(false);
            }

            // A detached fragment has no activity, and getString would fail, so nothing else is
            // done.
            if(getActivity()==null){
                return;
            }

            if(result==null){
                AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));
            }else{
                // 에러가 없으므로 화면에 출력
                try {
                    // 기존 데이터 모두 삭제
                    friendList.clear();
                    JSONArray arrayUsers = result.getJSONArray("user_list");
                    // Any missing key in any row throws and jumps to the catch below, which hides
                    // the list and shows the info layout instead.
                    for (int i = 0; i < arrayUsers.length(); i++) {
                        JSONObject row = (JSONObject) arrayUsers.get(i);
                        FriendItem item = new FriendItem();
                        item.distance = row.getString("user_distance");
                        item.userSno = row.getString("user_sno");
                        item.name = row.getString("user_name");
                        item.sex = row.getString("user_sex");
                        item.age = row.getString("user_age");
                        item.thumb = row.getString("user_thum");
                        item.image = row.getString("user_image");
                        String user_udate = row.getString("user_udate");
                        item.subject = row.getString("user_subject");
                        item.auth = row.getString("user_auth");
                        String user_action = row.getString("user_action");
                        String user_asset = row.getString("user_asset");
                        item.country = row.getString("user_country");
                        friendList.add(item);
                    }
                    listLayout.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    loading = false;
                    // 스크롤 제한 설정
                    if (pageEnd == 1) {
                        listView.setOnScrollListener(null);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    listLayout.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.VISIBLE);
                }
                // Set only when a response arrived. After a failed first request, the next attempt
                // still shows the progress dialog.
                firstLoad = false;
            }
            return;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            if(progressDialog==null && firstLoad){
                progressDialog = ProgressDialog2.showProgress(activity);
            }
        }
    }

    // 톡 보내기
    public final class TalkSendTask extends AsyncTask
    {
        /**
         * This result hides the fragment's result field. Talk replies never overwrite the list
         * response.
         */
        public JSONObject result = null;
        public String message;
        public int code, point;
        // 외부 리스너에서 쓰는 바깥 프래그먼트
        final GiftReceivedListFragment fragment = GiftReceivedListFragment.this;

        @Override
        public final Object doInBackground(Object...params)
        {
            HashMap<String, String> paramIndex = new HashMap<String, String>();
            paramIndex.put("from_user_sno", AppUtil.getPref(activity, "user_sno"));
            paramIndex.put("user_uuid", AppUtil.getPref(activity, "user_uuid"));
            paramIndex.put("user_id", AppUtil.getPref(activity, "user_id"));
            paramIndex.put("user_login", AppUtil.getPref(activity, "user_login"));
            paramIndex.put("to_user_sno", toUserSno);
            paramIndex.put("to_message", toMessage);
            // The task must be executed with a String as its first argument. Any other type makes
            // this cast throw.
            paramIndex.put("to_go", (String) params[0]);
            paramIndex.put("user_device", "A");
            // Only the parsing step below catches exceptions. If getString throws on the message,
            // code keeps any value already set and message stays null.
            ApiParams.addCommonParams(activity, paramIndex, "user_set_lang", "user_app_code", "A2");
            paramIndex.put("user_token", "");
            paramIndex.put("user_tag", "");
            StringBuilder url = new StringBuilder();
            result = ApiClient.post(activity, "app1", url, "/core/talk_send.php", paramIndex);
            if(result != null) {
                try {
                    code = result.getInt("success");
                    message = result.getString("message");
                    String save_ment = result.getString("save_ment");
                    point = result.getInt("user_point");
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object output)
        {
            // 프로그래스 없애기
            if(progressDialog!=null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if(getActivity()==null){
                return;
            }

            // The reply code chooses the branch. Code 1 saves the returned point value, closes the
            // talk dialog and shows the message as a toast. Codes 4, 2 and 8 open dialogs with the
            // listeners named there. Any other code shows the message with a single confirm
            // button.
            if(result==null){
                AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));
            }else if(code == 4){
                new AlertDialog.Builder(getActivity()).setTitle(R.string.infor).setMessage(message).setCancelable(false).setPositiveButton(R.string.confirm, new MessageLogoutListener()).show();
            }else if(code == 1){
                AppUtil.savePoint(point, activity);
                // 커스텀 다이얼로그 닫기
                if(talkDialog!=null){
                    talkDialog.dismiss();
                }
                AppUtil.showToast(getActivity(), message);
            }else if(code == 2){
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.infor)
                        .setMessage(Html.fromHtml(message))
                        .setPositiveButton(R.string.confirm_buy, new OpenCoinPurchaseFromCoinDialogListener(this))
                        .setNegativeButton(R.string.cancel, new NoopDialogListener2())
                        .show();
            }else if(code == 8){
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.infor)
                        .setMessage(Html.fromHtml(message))
                        .setPositiveButton(R.string.go_send, new ExecutePromptTaskClickListener(this))
                        .setNegativeButton(R.string.cancel, new EmptyDialogClickListener2())
                        .show();
            }else{
                new AlertDialog.Builder(activity).setTitle(R.string.infor).setMessage(message).setPositiveButton(R.string.confirm, new EmptyDialogClickListener5()).show();
            }
            return;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown for every send, unlike the list load, and onPostExecute
            // dismisses it.
            progressDialog = ProgressDialog2.showProgress(activity);
        }
    }

}

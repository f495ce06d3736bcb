/*
 * Shows a paged list of posts for the board named by the bo_table extra. onCreate wires an adapter
 * over napkinArray and a scroll listener, then runs LoadNoticeTask. On a background thread the
 * task increments page, POSTs the page and board to the list endpoint, and stores the JSON in
 * response and pageEnd. onPostExecute runs on the UI thread, turns each data_list entry into a
 * PostItem, appends it, refreshes the list and clears loading; once pageEnd is 1 it removes the
 * scroll listener. onResume and onPause toggle MainAsiaActivity.reloadPending while this screen is
 * in front.
 */
package kr.valdera.an.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BaseActivity;
import base.ListItemClick;
import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;
import model.PostItem;
import app.ads.AppUtil;
import app.ads.HttpClient;
import app.ads.ProgressDialog2;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notice8Activity extends BaseActivity {

    /**
     * Set in onCreate and used as the Context for language and server lookups inside
     * LoadNoticeTask.
     */
    public static Notice8Activity instance;

    /**
     * page counts the pages already requested and starts at 0, so the first request asks for page
     * 1; pageEnd holds the server's flag, and a value of 1 marks the last page.
     */
    public int page, pageEnd;
    public boolean loading = false;
    public NoticeListAdapter adapter;
    /**
     * Holds the last server reply; doInBackground writes it and onPostExecute reads it. A null
     * value there produces the internet-failure toast.
     */
    public JSONObject response = null;
    public ProgressDialog2 loadingDialog;

    public ListView listView;
    /**
     * The same list object the adapter reads, so rows appended here appear only after
     * notifyDataSetChanged is called.
     */
    public ArrayList napkinArray;
    public LinearLayout infoLayout;

    public String boardTable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_g5_list);
        instance = this;

        TextView txtPageTitle = findViewById(R.id.txt_page_title);
        txtPageTitle.setText(R.string.title_notice);

        RelativeLayout layBack = findViewById(R.id.lay_back);
        layBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // A caller that omits the extra leaves this null, and the value is sent unchanged in every
        // page request.
        boardTable = intent.getStringExtra("bo_table");

        LinearLayout linearLayout = findViewById(R.id.lay_list);
        infoLayout = findViewById(R.id.lay_info);
        LinearLayout loginBtn = findViewById(R.id.lay_login);
        listView = findViewById(R.id.list);
        page = 0;
        napkinArray = new ArrayList();
        adapter = new NoticeListAdapter(this, napkinArray);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ListItemClick(instance));
        listView.setOnScrollListener(new NoticeScrollListener(this));

        // Loads the first page; later pages depend on the scroll listener set above.
        new LoadNoticeTask().execute();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Together with onResume, this keeps reloadPending true only while this screen is resumed.
        MainAsiaActivity.reloadPending = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainAsiaActivity.reloadPending = true;
    }

    public final class LoadNoticeTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = ProgressDialog2.showProgress(Notice8Activity.this);
        }
        @Override
        protected String doInBackground(String... params) {
            // Incremented before the request, so from the initial 0 the calls ask for pages 1, 2,
            // 3 and so on, whether or not the earlier calls succeeded.
            page++;
            Map<String, String> nameValuePairs = new HashMap<String, String>();
            nameValuePairs.put("page", Integer.toString(page));
            nameValuePairs.put("bo_table", boardTable);
            nameValuePairs.put("user_device", "A");
            nameValuePairs.put("user_set_lang", AppUtil.getLanguage(instance));
            nameValuePairs.put("user_app_code", "A2");
            nameValuePairs.put("user_token", "");
            nameValuePairs.put("user_tag", "");
            String paramString = new StringBuilder()
                    .append(AppUtil.getServerUrl(instance, "app2"))
                    .append("/core/g5_list.php").toString();
            // HttpClient.post runs synchronously here on the task's background thread; its JSON
            // result is kept in the shared response field for onPostExecute.
            response = HttpClient.post(paramString, nameValuePairs);
            try {
                if(response != null) {
                    // If the reply lacks success or pageEnd, the exception is only logged and
                    // pageEnd keeps its previous value.
                    response.getInt("success");
                    pageEnd = response.getInt("pageEnd");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // Dismisses the dialog from onPreExecute before either outcome is handled, so it never
            // stays on screen after the task.
            if(loadingDialog != null) loadingDialog.dismiss();
            if(response == null){
                AppUtil.showToast(Notice8Activity.this, getString(R.string.internet_nogood));
            } else {
                try {
                    // Each entry must carry wr_id, image, wr_subject, wr_datetime, wr_name and
                    // wr_content. If any getString call fails, control jumps to the catch, which
                    // shows infoLayout and skips the refresh below.
                    JSONArray array = response.getJSONArray("data_list");
                    for(int i=0; i<array.length(); i++) {
                        JSONObject jsonObject = (JSONObject) array.get(i);
                        PostItem member_data = new PostItem();
                        member_data.id = jsonObject.getString("wr_id");
                        jsonObject.getString("image");
                        member_data.subject = jsonObject.getString("wr_subject");
                        member_data.date = jsonObject.getString("wr_datetime");
                        jsonObject.getString("wr_name");
                        jsonObject.getString("wr_content");
                        napkinArray.add(member_data);
                    }
                    infoLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    loading = false;
                    // Once the server reports the last page, the scroll listener is removed, so it
                    // receives no further scroll events.
                    if(pageEnd == 1) {
                        listView.setOnScrollListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    infoLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Adapter over the shared post list; each row inflates da_g5_row_title and shows the post's
     * subject and date.
     */
    public final class NoticeListAdapter extends BaseAdapter {
        public final List<PostItem> items;
        public final Activity activity;
        public NoticeListAdapter(Activity activity, List<PostItem> items) {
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
            // The row position doubles as the item id.
            return position;
        }

        @SuppressLint({"SimpleDateFormat", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NoticeViewHolder holder;
            // Rows are recycled. A view is inflated only when none is offered, and its holder is
            // stored in the tag, so a reused view skips findViewById.
            if( convertView == null ) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.da_g5_row_title, null);
                holder = new NoticeViewHolder();
                holder.titleView = convertView.findViewById(R.id.txt_title);
                holder.dateView = convertView.findViewById(R.id.txt_wdate);
                convertView.setTag(holder);
            } else {
                holder = (NoticeViewHolder) convertView.getTag();
            }
            PostItem t = items.get(position);
            holder.titleView.setText(t.subject);
            holder.dateView.setText(t.date);
            return convertView;
        }
        public final class NoticeViewHolder {
            public TextView titleView, dateView;
        }
    }
}

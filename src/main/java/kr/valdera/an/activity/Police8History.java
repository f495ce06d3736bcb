/*
 * Shows a list of report entries fetched from the server's police_history endpoint. onCreate wires
 * the tabs and an empty adapter to the list, then starts LoadHistoryTask. That task posts the
 * stored login preferences with a page number off the main thread and keeps the JSON reply in
 * responseJson. Back on the main thread it turns each cs_list entry into a HistoryItem appended to
 * historyItems. HistoryAdapter draws those items as rows that ToggleClickListener expands and
 * collapses. The first tab swaps this screen for Police8Report on the same target user.
 */
package kr.valdera.an.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import base.BaseActivity;
import base.ListItemClickListener;
import model.HistoryItem;
import app.ads.AppUtil;
import app.ads.HttpClient;
import app.ads.ProgressDialog2;
import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class Police8History extends BaseActivity {

    public static Button tabFirstButton;
    public static Button tabSecondButton;
    /**
     * Set in onCreate; LoadHistoryTask uses it as the Context for preference, language and server
     * URL lookups.
     */
    public static Police8History current;
    public String userName;
    public String userSno2;
    public ProgressDialog2 loadingDialog;
    public LinearLayout listLayout;
    public LinearLayout infoLayout;
    public ListView listView;
    /**
     * The same list object is handed to HistoryAdapter, so entries appended here appear once
     * notifyDataSetChanged is called.
     */
    public ArrayList historyItems;
    public HistoryAdapter adapter;
    /**
     * Written by the background step and read by onPostExecute; null there means no usable reply
     * arrived.
     */
    public JSONObject responseJson;
    /**
     * Incremented before each request, so the number sent is always one more than the value held
     * before the task ran.
     */
    public int pageNo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_police_history);
        try {
            // Any exception from the orientation request is swallowed so the screen still opens.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        current = this;

        Intent intent = getIntent();
        this.userName = intent.getStringExtra("user_name");
        this.userSno2 = intent.getStringExtra("user_sno2");

        tabFirstButton = (Button) findViewById(R.id.tab_0);
        tabSecondButton = (Button) findViewById(R.id.tab_1);

        tabFirstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The report form receives the same two extras this screen was started with, and
                // finish() makes the tabs replace each other instead of stacking.
                Intent intent = new Intent(Police8History.this, Police8Report.class);
                intent.putExtra("user_sno2", Police8History.this.userSno2);
                intent.putExtra("user_name", Police8History.this.userName);
                Police8History.this.startActivity(intent);
                Police8History.this.finish();
            }
        });

        // This screen is the second tab, so that button is shown as the selected one.
        tabSecondButton.setSelected(true);

        ((Button) findViewById(R.id.bt_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Police8History.this.finish();
            }
        });

        this.listLayout = (LinearLayout) findViewById(R.id.layList);
        this.infoLayout = (LinearLayout) findViewById(R.id.layInfo);

        listView = (ListView) findViewById(R.id.list);
        // Starting at 0 means the first LoadHistoryTask run requests page "1".
        pageNo = 0;

        historyItems = new ArrayList();
        adapter = new HistoryAdapter(Police8History.this, historyItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListItemClickListener());

        // The request runs on a background thread; the list stays empty until onPostExecute fills
        // it.
        new LoadHistoryTask().execute();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        MainAsiaActivity.reloadPending = false;
        this.overridePendingTransition(R.anim.f_in4, R.anim.f_out4);
    }

    @Override   //앱이 재개될때 항상 호출된다.
    public final void onResume() {
        super.onResume();
        MainAsiaActivity.reloadPending = true;
    }

    public final class LoadHistoryTask extends AsyncTask {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Shown before the request starts and dismissed first thing in onPostExecute, whatever
            // the outcome.
            loadingDialog = ProgressDialog2.showProgress(Police8History.this);
        }

        @Override
        public final Object doInBackground(Object[] arg0) {
            // URL 설정하고 접속하기
            pageNo = pageNo + 1;

            HashMap param = new HashMap();
            // Example: with pageNo 0 on entry, the increment above makes it 1 and the string "1"
            // is sent.
            param.put("page", Integer.toString(pageNo));  //페이지

            param.put("user_sno", AppUtil.getPref(Police8History.current, "user_sno"));
            param.put("user_uuid", AppUtil.getPref(Police8History.current, "user_uuid"));
            param.put("user_id", AppUtil.getPref(Police8History.current, "user_id"));
            param.put("user_login", AppUtil.getPref(Police8History.current, "user_login"));
            // Fixed values go with every request, with an empty token and tag.
            param.put("user_device", "A");
            param.put("user_set_lang", AppUtil.getLanguage(Police8History.current));
            param.put("user_app_code", "A2");
            param.put("user_token", "");
            param.put("user_tag", "");

            StringBuilder urlAddress = new StringBuilder();
            // The server base for key "app1" is followed by the endpoint path.
            urlAddress.append(AppUtil.getServerUrl(Police8History.current, "app1")).append("/core/police_history.php");

            JSONObject json = HttpClient.post(urlAddress.toString(), param);
            // Kept on the activity because doInBackground returns null and onPostExecute reads the
            // reply from this field instead.
            responseJson = json;
            try {
                if (responseJson != null) {
                    json.getInt("success");
                    responseJson.getInt("pageEnd");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object res) {
            if (Police8History.this.loadingDialog != null) {
                Police8History.this.loadingDialog.dismiss();
            }

            // 인터넷 응답
            if (Police8History.this.responseJson == null) {
                AppUtil.showToast(Police8History.this, getString(R.string.internet_nogood));
            } else {
                try {
                    // A reply without a cs_list array throws here and falls into the catch below,
                    // which shows the info layout.
                    JSONArray extraArray = responseJson.getJSONArray("cs_list");
                    // An empty array shows the info layout and hides the list.
                    if (extraArray.length() == 0) {
                        Police8History.this.infoLayout.setVisibility(View.VISIBLE);
                        Police8History.this.listLayout.setVisibility(View.GONE);
                    } else {
                        for (int k = 0; k < extraArray.length(); k++) {
                            // A non-object entry or a missing key throws; items added before that
                            // entry stay in historyItems, but the catch then hides the list.
                            JSONObject selectedJson = (JSONObject) extraArray.get(k);
                            HistoryItem item = new HistoryItem();

                            selectedJson.getString("poli_sno");
                            item.memo = selectedJson.getString("poli_memo");
                            item.date = selectedJson.getString("poli_wdate");

                            item.userName = selectedJson.getString("user_name");
                            item.manage = selectedJson.getString("poli_manage");
                            // Rows start collapsed; ToggleClickListener flips this flag on each
                            // tap.
                            item.expanded = false;
                            Police8History.this.historyItems.add(item);
                        }
                        Police8History.this.infoLayout.setVisibility(View.GONE);
                        Police8History.this.listLayout.setVisibility(View.VISIBLE);
                        // Called only after the loop, so the list redraws once with all new
                        // entries.
                        Police8History.this.adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any parsing failure is shown the same way as an empty history.
                    Police8History.this.infoLayout.setVisibility(View.VISIBLE);
                    Police8History.this.listLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }
    }


    // 리스트로 데이터 생성
    public final class HistoryAdapter extends BaseAdapter {

        public final Activity activity;
        public final List<HistoryItem> items;

        /**
         * The list is stored as given, not copied, so later additions by the task are visible
         * through getCount and getView.
         */
        public HistoryAdapter(Activity activity, List items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public final View getView(int pos, View view, ViewGroup viewGroup) {
            HistoryItem item = null;
            // A fresh row is inflated on every call in place of the passed view, so each row gets
            // its own views and its own toggle listener.
            view = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_expand, null);

            ImageView imgIndicator = (ImageView) view.findViewById(R.id.imgIndicator);
            TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            TextView txtDate = (TextView) view.findViewById(R.id.txtWdate);
            TextView txtContent = (TextView) view.findViewById(R.id.txtContent);
            TextView txtReply = (TextView) view.findViewById(R.id.txtReply);
            LinearLayout layReply = (LinearLayout) view.findViewById(R.id.layReply);
            LinearLayout mainLay = (LinearLayout) view.findViewById(R.id.layMain);

            LinearLayout detailLay = (LinearLayout) view.findViewById(R.id.layDetail);

            item = this.items.get(pos);

            // Every bind resets the indicator to the collapsed icon.
            imgIndicator.setImageResource(R.drawable.icon_bullet);//detailLay 애니메이션 효과
            // The listener is bound to this row's detail layout and indicator; it finds the item
            // through the tag set below, which is in place before any click can happen.
            mainLay.setOnClickListener(new ToggleClickListener(detailLay, imgIndicator));

            txtTitle.setText(item.userName);
            txtContent.setText(item.memo);
            txtDate.setText(item.date);

            // The reply container starts hidden; only the reply text is filled in below.
            layReply.setVisibility(View.GONE);
            // An empty manage string means no reply. Otherwise the reply is rendered as HTML after
            // a coloured "Reply" label, and links are made clickable only when the text contains
            // "http".
            if (!item.manage.equals("")) {
                txtReply.setText(Html.fromHtml("<font color='#ed6a79'>Reply</font><br>" + item.manage));
                if (item.manage.contains("http")) Linkify.addLinks(txtReply, Linkify.ALL);
            } else {
                txtReply.setText("");
            }

            // ToggleClickListener reads this tag to find which item to expand or collapse.
            mainLay.setTag(item);

            return view;
        }
    }
}

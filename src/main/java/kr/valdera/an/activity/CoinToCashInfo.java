/*
 * Lets the user pick one of three follow-up screens and shows information text fetched from the
 * server. Each onResume starts CoinInfoHolder: onPreExecute shows a progress dialog, and
 * doInBackground posts the stored user fields to the app2 server, keeping the JSON reply with its
 * success and message in activity fields. onPostExecute, on the UI thread, then shows the reply's
 * cash_info HTML or an error. The confirm button reads the radio buttons when tapped and starts
 * the matching screen.
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import base.BaseActivity;
import kr.valdera.an.R;
import app.ads.AppUtil;
import app.ads.HttpClient;
import app.ads.ProgressDialog2;

import org.json.JSONObject;

public class CoinToCashInfo extends BaseActivity {

    public static CoinToCashInfo instance;
    public RadioButton phRadio;
    public RadioButton giftRadio;
    public ProgressDialog2 progressDialog;
    /**
     * Written by the background task and read in onPostExecute; null means no reply arrived.
     */
    public JSONObject result;
    /**
     * 1 means the reply's cash_info is shown; any other value shows message in a dialog.
     */
    public int success;
    public String message;
    public TextView infoText;

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a started screen fetches and shows the text
        // again.
        new CoinInfoHolder().execute(); // 안내정보 로딩
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_load_info);

        // 타이틀
        ((TextView) findViewById(R.id.txt_page_title)).setText(getString(R.string.load_cash_title));

        // 메뉴/뒤로가기 버튼
        ((RelativeLayout) findViewById(R.id.lay_back)).setOnClickListener(v -> finish());

        instance = this;

        // 라디오
        phRadio = findViewById(R.id.rdo1);
        giftRadio = findViewById(R.id.rdo2);
        RadioButton otherRadio = findViewById(R.id.rdo3);

        infoText = findViewById(R.id.txtInfo); // 정보

        // 확인버튼
        findViewById(R.id.btnSave).setOnClickListener(v -> {
            final Intent intent;
            // Checked in order: rdo1 opens CoinToCashPH, rdo2 CoinToCashGift, and anything else,
            // including rdo3 or no selection, CoinToCashGlobal.
            if (phRadio.isChecked()) {
                intent = new Intent(CoinToCashInfo.this, CoinToCashPH.class);
            } else if (giftRadio.isChecked()) {
                intent = new Intent(CoinToCashInfo.this, CoinToCashGift.class);
            } else {
                intent = new Intent(CoinToCashInfo.this, CoinToCashGlobal.class);
            }
            startActivity(intent);
        });

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public final class CoinInfoHolder extends AsyncTask<String, Void, String> {
        public final CoinToCashInfo outer = CoinToCashInfo.this;
        @Override
        public final String doInBackground(String... params) {
            final Map<String, Object> data = new HashMap<>();
            data.put("user_sno", AppUtil.getPref(instance, "user_sno"));
            data.put("user_uuid", AppUtil.getPref(instance, "user_uuid"));
            data.put("user_id", AppUtil.getPref(instance, "user_id"));
            data.put("user_login", AppUtil.getPref(instance, "user_login"));
            data.put("user_device", "A");
            data.put("user_set_lang", AppUtil.getLanguage(instance));
            data.put("user_app_code", "A2");
            data.put("user_token", "");
            data.put("user_tag", "");
            final StringBuilder sb = new StringBuilder();
            sb.append(AppUtil.getServerUrl(instance, "app2"));
            sb.append("/core/load_info.php");
            final String httpUrl = sb.toString();
            result = HttpClient.post(httpUrl, data);
            if (result != null) {
                try {
                    // If reading either key throws, success and message keep their earlier values,
                    // 0 and null on the first run.
                    success = result.getInt("success");
                    message = result.getString("message");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            if (progressDialog != null) progressDialog.dismiss();
            // The String parameter shadows the field and is always null from doInBackground, so
            // the reply is read through CoinToCashInfo.this.
            if (CoinToCashInfo.this.result == null)
                AppUtil.showToast(CoinToCashInfo.this, getString(R.string.internet_nogood));
            else {
                if (success == 1) {
                    try {
                        final String infoMsg = CoinToCashInfo.this.result.getString("cash_info");
                        // HTML is rendered first; Linkify then makes plain web URLs in the text
                        // clickable.
                        infoText.setText(Html.fromHtml(infoMsg));
                        Linkify.addLinks(infoText, Linkify.WEB_URLS);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    new AlertDialog.Builder(CoinToCashInfo.this)
                            .setTitle(R.string.infor)
                            .setMessage(message)
                            .setPositiveButton(R.string.confirm, new CoinInfoCloseListener(this))
                            .show();
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Kept in a field so onPostExecute can dismiss it when the request ends.
            progressDialog = ProgressDialog2.showProgress(CoinToCashInfo.this);
        }
    }
}

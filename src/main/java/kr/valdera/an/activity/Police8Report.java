/*
 * Shows a form with the target's nickname and a content field. The right button hands control to
 * ReportSubmitClickListener. SubmitReportTask posts the login preferences, the target sno2, the
 * content and the target name to the police_report endpoint. It stores the reply's success code
 * and message on the activity; a nonzero code shows the message as a toast and closes the form,
 * while zero shows it in a failure dialog. A null reply shows a connection toast.
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;

import base.BaseActivity;
import app.ads.AppUtil;
import app.ads.HttpClient;
import app.ads.ProgressDialog2;
import app.friends.ConfirmDialogListener;
import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;

import org.json.JSONObject;

/**
 * Form for reporting the user named by the user_name and user_sno2 extras. ReportSubmitClickListener
 * checks the text and SubmitReportTask sends it.
 */
public class Police8Report extends BaseActivity {

    public static Police8Report current;
    public String userName;
    public String userSno2;
    public String content;
    public EditText contentEdit;
    public ProgressDialog2 loadingDialog;
    /**
     * These three fields are written on the background thread and read in onPostExecute.
     */
    public JSONObject response;
    public String message;
    /**
     * Starts at 0 and keeps its last value when a reply lacks "success", so such a reply takes the
     * failure branch on a first submit.
     */
    public int successCode;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_police_report);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        // ReportSubmitClickListener builds its dialogs on this static instance, and the task shows its
        // progress and failure dialogs with it.
        current = this;

        Intent intent = getIntent();
        userName = intent.getStringExtra("user_name");
        userSno2 = intent.getStringExtra("user_sno2");

        contentEdit = (EditText) findViewById(R.id.txtContents);


        EditText nameEdit = (EditText) findViewById(R.id.txtName);
        // If the user_name extra is absent, string concatenation shows the word "null" after the
        // label.
        nameEdit.setText(getString(R.string.nick_name) + " : " + userName); //닉네임

        Button left = (Button) findViewById(R.id.bt_left);
        left.setOnClickListener(new View.OnClickListener() { // 돌아가기
            @Override
            public void onClick(View v) {
                Police8Report.this.finish();
            }
        });
        Button btRight = (Button) findViewById(R.id.bt_right);
        btRight.setOnClickListener(new ReportSubmitClickListener(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced current, so the field is cleared only when it
        // still points here.
        if (current == this) {
            current = null;
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
        MainAsiaActivity.reloadPending = false;
        // Zero resource ids turn off the transition animation when leaving this screen.
        this.overridePendingTransition(0, 0);
    }

    @Override   //앱이 재개될때 항상 호출된다.
    public final void onResume() {
        super.onResume();
        MainAsiaActivity.reloadPending = true;
    }

    public final class SubmitReportTask extends AsyncTask {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            Police8Report.this.loadingDialog = ProgressDialog2.showProgress(current);
        }

        @Override
        public final Object doInBackground(Object[] args) {
            // ConfirmReportListener passes a String[], so this cast holds. The order is target
            // sno2, content, target name.
            String[] params = (String[]) args;
            // URL 설정하고 접속하기
            HashMap param = new HashMap();
            param.put("user_sno", AppUtil.getPref(Police8Report.current, "user_sno"));
            param.put("user_uuid", AppUtil.getPref(Police8Report.current, "user_uuid"));
            param.put("user_id", AppUtil.getPref(Police8Report.current, "user_id"));
            param.put("user_login", AppUtil.getPref(Police8Report.current, "user_login"));
            // Indices 0 to 2 map to user_sno2, content and user_name in the order the argument
            // array is built.
            param.put("user_sno2", params[0]);
            param.put("poli_chat", "Y");
            param.put("content", params[1]);
            param.put("user_name", params[2]);
            param.put("poli_page", "C");
            param.put("user_device", "A");
            param.put("user_set_lang", AppUtil.getLanguage(Police8Report.current));
            param.put("user_app_code", "A2");
            param.put("user_token", "");
            param.put("user_tag", "");

            StringBuilder urlAddress = new StringBuilder();
            // Reports go to the "app2" server base, unlike the history list, which uses "app1".
            urlAddress.append(AppUtil.getServerUrl(Police8Report.current, "app2")).append("/core/police_report.php");

            JSONObject json = HttpClient.post(urlAddress.toString(), param);
            Police8Report.this.response = json;
            try {
                if (Police8Report.this.response != null) {
                    // If reading "success" throws, message keeps its previous value because the
                    // next line is skipped.
                    Police8Report.this.successCode = json.getInt("success");
                    Police8Report.this.message = Police8Report.this.response.getString("message");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object res) {
            if (Police8Report.this.loadingDialog != null) Police8Report.this.loadingDialog.dismiss();

            // 인터넷 응답
            if (Police8Report.this.response == null)
                AppUtil.showToast(Police8Report.this, getString(R.string.internet_nogood));
            else {
                // Example: success 1 toasts the message and closes the form; success 0 keeps the
                // form open behind a failure dialog showing the message.
                if (successCode != 0) {
                    // 성공
                    AppUtil.showToast(Police8Report.this, Police8Report.this.message);
                    Police8Report.this.finish();
                } else {
                    new AlertDialog.Builder(Police8Report.current, R.style.DaAlertDialogStyle)
                            .setTitle(R.string.fail)
                            .setMessage(Police8Report.this.message)
                            .setPositiveButton(R.string.confirm, new ConfirmDialogListener())
                            .show();
                }
            }
        }
    }


}

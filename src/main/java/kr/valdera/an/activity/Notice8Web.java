/*
 * Shows one board post in a WebView, chosen by a board table and a post id. The ids come from the
 * wr_id and bo_table extras, or from the same query parameters of the data URI when the launch
 * action is ACTION_VIEW. Both values are URL-encoded into the web_g5 page address on the "app2"
 * server, and page events go to NoticeWebClient and NoticeWebChromeClient. Back behaves normally
 * when MainAsiaActivity.alive is true and otherwise restarts MainAsiaActivity in a fresh task.
 * Pause and resume also pause the WebView and its timers and toggle
 * MainAsiaActivity.reloadPending.
 */
package kr.valdera.an.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.NoticeWebChromeClient;
import base.NoticeWebClient;
import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;
import app.ads.AppUtil;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class Notice8Web extends BaseActivity {

    // Refers to this activity; it is set in onCreate before it is used to build webUrl and the
    // back intent.
    public Notice8Web instance;

    public String wrId;
    public String boardTable;

    public WebView webView;
    public ProgressBar progressBar;

    public Notice8Web() {
        new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_g5_list_web);

        TextView txtPageTitle = (TextView) findViewById(R.id.txt_page_title);
        txtPageTitle.setText(R.string.notice_view);

        instance = this;

        // Applies the enter animation pair on opening; onPause applies the reverse pair.
        overridePendingTransition(R.anim.s_100to0, R.anim.s_0to_100);

        Intent intent = getIntent();
        wrId = intent.getStringExtra("wr_id");
        boardTable = intent.getStringExtra("bo_table");
        String action = intent.getAction();
        // Opened from a link: the post is taken from the query parameters
        if (Intent.ACTION_VIEW.equals(action)) {
            // On a VIEW launch the query parameters replace any extra values, and a missing
            // parameter leaves that field null.
            Uri data = intent.getData();
            wrId = data.getQueryParameter("wr_id");
            boardTable = data.getQueryParameter("bo_table");
        }

        RelativeLayout layBack = findViewById(R.id.lay_back);
        layBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = findViewById(R.id.web1);
        progressBar = findViewById(R.id.pro);

        // Uri.encode escapes both values; for example, board notice and id 12 give a URL ending in
        // /core/web_g5.php?bo_table=notice&wr_id=12.
        String webUrl = AppUtil.getServerUrl(instance, "app2") + "/core/web_g5.php?bo_table=" + Uri.encode(boardTable) + "&wr_id="+Uri.encode(wrId);

        webView.setWebViewClient(new NoticeWebClient(this));
        webView.setWebChromeClient(new NoticeWebChromeClient(this));
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.loadUrl(webUrl);
    }

    @Override
    public void onBackPressed() {
        // While the main screen is alive, normal back returns to it. Otherwise MainAsiaActivity
        // starts with NEW_TASK and CLEAR_TASK, so it becomes the only screen in a new task, and
        // this one finishes.
        if(MainAsiaActivity.alive) super.onBackPressed();
        else {
            Intent intent = new Intent(instance, MainAsiaActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loads a blank page and detaches both clients before destroy, so no callbacks reach the
        // finished activity; webView is unusable after this point.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.s__100to0, R.anim.s_0to100);
        webView.onPause();
        // pauseTimers applies to every WebView in the process, so it must be paired with
        // resumeTimers in onResume.
        webView.pauseTimers();
        MainAsiaActivity.reloadPending = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
        // reloadPending is true only while this screen is resumed.
        MainAsiaActivity.reloadPending = true;
    }
}

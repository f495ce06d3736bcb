/*
 * Screen that shows one web page inside a WebView, with a title bar and a back control that
 * finishes the activity. The page address and title come from the "goUrl" and "goTitle" extras.
 * Both of them work with the WebView clients, which drive the progress bar and keep every link
 * inside the same view. The pause, resume and destroy hooks pause or resume the WebView, toggle
 * MainAsiaActivity.reloadPending, and tear the view down.
 */
package kr.valdera.an.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;

public class Web8Contents extends base.BaseActivity {

    /** 개별 페이지 처리를 위한 WebView 처리 */
    public WebView webView;

    /** 페이지 이동을 위한 주소값 | 페이지 타이틀 */
    public String pageUrl, pageTitle;

    /** 로딩처리 바 위치 */
    public ProgressBar progressBar;

    @Override
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.da_web_contents);

        // 타이틀 정보
        TextView txt_page_title = (TextView) findViewById(R.id.txt_page_title);

        // 닫기 이전 페이지 이동
        final RelativeLayout lay_back = (RelativeLayout) findViewById(R.id.lay_back);

        lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                finish();
            }
        });

        // "goUrl" must be present, because the WebView loads it at the end of onCreate.
        Intent intent = getIntent();

        int goSno = intent.getIntExtra("sno", 0);

        // 타이틀 제목
        pageTitle = intent.getStringExtra("goTitle");

        // 이동할 페이지 주소 정보
        pageUrl = intent.getStringExtra("goUrl");

        // 콘텐츠 정보
        webView = (WebView) findViewById(R.id.web1);

        // 웹 로딩 처리바
        progressBar = (ProgressBar) findViewById(R.id.pro);


        // 타이틀 설정
        txt_page_title.setText(pageTitle);

        // Enable Javascript
        webView.getSettings().setSupportZoom(false);
        // Zoom gestures and on-screen zoom controls are turned off.
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // With no caching, each visit fetches the page from the network again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // A fixed text zoom of 100 keeps the page text size independent of the system font size.
        webView.getSettings().setTextZoom(100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode allows some http content on https pages; the setting exists only
            // from API 21.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {

            // Web HTTP 로딩 완료후 처리
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is hidden when a page finishes and shown again when the next one starts.
                progressBar.setVisibility(View.INVISIBLE);
            }

            // Web HTTP 로딩 시작
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            // HTTP 로딩 오류
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Load errors appear as a short toast: a fixed prefix followed by the error
                // description.
                String e = "로딩오류" + description;
                Toast.makeText(Web8Contents.this, e, Toast.LENGTH_SHORT).show();
            }

            // HTTP Link 이동
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true stops the system
                // from handling it elsewhere.
                view.loadUrl(url);
                return true;
            }

        });

        webView.setWebChromeClient(new WebChromeClient()
        {

            @Override
            public void onProgressChanged (WebView view, int newProgress) {
                // Progress is reported from 0 to 100 and copied straight into the bar.
                progressBar.setProgress(newProgress);
            }

        });

        webView.loadUrl(pageUrl);

    }

    @Override
    public final void onPause() {
        super.onPause();

        // WebView Pause
        webView.onPause();
        // pauseTimers affects every WebView in the process, and onResume resumes them again.
        webView.pauseTimers();
        // The shared reloadPending flag is false while this screen is paused and true while it is
        // resumed.
        MainAsiaActivity.reloadPending = false;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // WebView Resume
        webView.onResume();
        webView.resumeTimers();
        MainAsiaActivity.reloadPending = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // WebView 종료 처리
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        // Clearing the field drops the reference to the destroyed WebView.
        webView = null ;
    }

}

/*
 * Shows a server page in a WebView with a progress bar, posting the stored member number and uuid
 * when created. GiftWebClient loads every link inside the WebView, shows the bar during each page
 * load and swaps a failed load for a local error page. GiftChromeClient feeds load progress to the
 * bar and turns JavaScript alert and confirm calls into native dialogs. onResume and onPause
 * resume and pause the WebView and its timers, and set MainAsiaActivity.reloadPending to true and
 * false.
 */
package kr.valdera.an.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;
import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;
import app.ads.AppUtil;

public class CoinToCashGift extends BaseActivity {

    public static CoinToCashGift instance;
    public WebView webView;
    public ProgressBar progressBar;

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cash_to_coin_gift);

        // 타이틀
        ((TextView) findViewById(R.id.txt_page_title)).setText(getString(R.string.cash_2));

        // 메뉴/뒤로가기 버튼
        ((RelativeLayout) findViewById(R.id.lay_back)).setOnClickListener(v -> finish());

        instance = this; // 인스턴스 초기화
        webView = findViewById(R.id.web1);
        progressBar = findViewById(R.id.pro);

        // Webview 속성
        webView.getSettings().setSupportZoom(false); // 줌기능
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true); // 자바스크립트 사용
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setTextZoom(100);

        // 롤리팝 대응
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // 팝업창 대응
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // 웹클라이언트 설정
        webView.setWebChromeClient(new GiftChromeClient());
        // Both clients are attached before postUrl so the first load's start, finish and progress
        // callbacks reach the bar.
        webView.setWebViewClient(new GiftWebClient());

        // Same form string as the coin page, for example user_sno=123&user_uuid=ab12, passed
        // through AppUtil.getBase64Bytes.
        final StringBuilder sbPostData = new StringBuilder();

        // 회원번호
        String user_sno = AppUtil.getPref(instance, "user_sno");
        String user_uuid = AppUtil.getPref(instance, "user_uuid");

        sbPostData.append("user_sno=").append(user_sno);
        sbPostData.append("&user_uuid=").append(user_uuid);

        // 웹뷰 로딩
        webView.postUrl(AppUtil.getServerUrl(instance, "app1") + "/addon/gift_home.php", AppUtil.getBase64Bytes(sbPostData.toString()));

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
        // Cleared only if it still points here, so a newer screen that already replaced it keeps
        // its reference.
        if (instance == this) instance = null;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process; onResume undoes
        // both calls.
        webView.pauseTimers();
        MainAsiaActivity.reloadPending = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
        MainAsiaActivity.reloadPending = true;
    }

    public final class GiftWebClient extends WebViewClient {

        /**
         * 웹뷰 - 페이지 시작
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * 웹뷰 - 페이지 종료
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // INVISIBLE hides the bar but keeps its layout space, so the page does not shift.
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // 21 and 22 are the D-pad left and right codes, mapped to web back and forward.
            if (event.getKeyCode() == 21) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else return false;
            } else if (event.getKeyCode() == 22) {
                if (webView.canGoForward()) {
                    webView.goForward();
                    return true;
                } else return false;
            } else return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // false for every URL means the WebView loads all navigation itself.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The error page is built from the web_error string and loaded into the same WebView
            // in place of the failed page.
            StringBuilder sb = new StringBuilder();
            sb.append("<!doctype html>");
            sb.append("<html lang=\"ko\">");
            sb.append(" <head>");
            sb.append("<meta charset=\"UTF-8\">");
            sb.append("</head>");
            sb.append("<body>");
            sb.append(getString(R.string.web_error));
            sb.append("</body>");
            sb.append("</html>");
            webView.loadData(sb.toString(), "text/html; charset=UTF-8", null);
        }
    }

    public final class GiftChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Copies the 0–100 load percentage to the bar.
            progressBar.setProgress(newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
            // The result stays pending until GiftJsAlertClick confirms it; setCancelable(false)
            // leaves that button as the only way out.
            new AlertDialog.Builder(CoinToCashGift.this)
                    .setTitle("안내")
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new GiftJsAlertClick(result))
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
            // OK resolves confirm() as true and Cancel as false, through GiftJsConfirmClick and
            // GiftJsCancelClick.
            new AlertDialog.Builder(CoinToCashGift.this)
                    .setTitle("확인")
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new GiftJsConfirmClick(result))
                    .setNegativeButton(android.R.string.cancel, new GiftJsCancelClick(result))
                    .create()
                    .show();
            return true;
        }
    }
}

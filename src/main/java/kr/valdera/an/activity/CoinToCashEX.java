/*
 * Shows a server page in a WebView and lets that page call back into the app. onCreate configures
 * the WebView, attaches CashExWebClient, CashExChromeClient and a JavaScript object named BRIDGE,
 * then loadCashPage posts the stored member number and uuid. The web client keeps web URLs in the
 * WebView, opens an in-app support chat for a marker URL, and hands other schemes to outside apps.
 * Bridge calls arrive off the UI thread, so each is posted to the shared handler, which runs it on
 * the UI thread.
 */
package kr.valdera.an.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Browser;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.regex.Pattern;

import base.BaseActivity;
import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;
import app.ads.AppUtil;

public class CoinToCashEX extends BaseActivity {

    public static final Pattern urlPattern = Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|chrome|javascript):)(.*)");
    public static CoinToCashEX instance;
    /**
     * Created while the activity is constructed on the main thread, so posted tasks run on the UI
     * thread; the bridge depends on this.
     */
    public final Handler handler = new Handler();
    public WebView webView;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.coin_cash_ex);

        instance = this;

        // 타이틀
        ((TextView) findViewById(R.id.txt_page_title)).setText(getString(R.string.cash_3));

        // 메뉴/뒤로가기 버튼
        ((RelativeLayout) findViewById(R.id.lay_back)).setOnClickListener(v -> onBackPressed());

        webView = findViewById(R.id.web);
        webView.setWebViewClient(new CashExWebClient());
        webView.setWebChromeClient(new CashExChromeClient());
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setTextZoom(100);
        // This setter exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Registered before loadCashPage because an injected object only becomes visible to pages
        // loaded after the call.
        webView.addJavascriptInterface(new CashExJsBridge(), "BRIDGE");

        loadCashPage();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // After teardown webView is null, and callFail's queued task checks for that before
        // reloading.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back first steps back through web history and leaves the screen only when there
        // is none; the toolbar button calls onBackPressed directly and skips this.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
     * 코인 현금전환 페이지 로딩
     */
    public final void loadCashPage() {

        // 회원번호
        String user_sno = AppUtil.getPref(instance, "user_sno");
        String user_uuid = AppUtil.getPref(instance, "user_uuid");

        // With user_sno 123 and user_uuid ab12 the string is user_sno=123&user_uuid=ab12, which is
        // passed through AppUtil.getBase64Bytes before posting; callFail reuses this method to
        // reload.
        final StringBuilder sbPostData = new StringBuilder();

        sbPostData.append("user_sno=").append(user_sno);
        sbPostData.append("&user_uuid=").append(user_uuid);

        webView.postUrl(AppUtil.getServerUrl(instance, "app1") + "/core/coin_to_cash_info.php", AppUtil.getBase64Bytes(sbPostData.toString()));

    }

    /**
     * 웹뷰 Client
     */
    public final class CashExWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // 21 is KEYCODE_DPAD_LEFT and 22 is KEYCODE_DPAD_RIGHT; they move through web history
            // when possible, and false leaves every other key to the page.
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

            // Substring test runs first, so the marker anywhere in a URL opens the customer chat;
            // true stops the WebView from loading it.
            if (url.contains("new_customer_center::")) {
                // 1:1채팅
                Bundle user = new Bundle();
                user.putString("gcm_fuser_sno", "88");
                user.putString("gcm_fuser_name", getString(R.string.customer_center));
                user.putString("gcm_fuser_age", "");
                user.putString("gcm_fuser_sex", "");
                user.putString("gcm_fuser_mind", "");
                user.putString("gcm_fuser_asset", "");
                user.putString("gcm_fuser_distance", "");
                user.putString("gcm_bang_sno", "");
                Intent chat = new Intent(instance, Chat8Activity.class);
                chat.putExtra("SINHO", user);
                chat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(chat);
                return true;
            } else {
                if (url.startsWith("about:") || url.startsWith("chrome:")) {
                    return false;
                }
                CoinToCashEX currentActivity = CoinToCashEX.this;
                Intent intent;

                // intent: URLs become their encoded intent and other URIs a VIEW intent; a parse
                // failure leaves the URL to the WebView.
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (Exception e) {
                    return false;
                }

                if (urlPattern.matcher(url).matches()) {
                    // Force the regular URLs to be opened by WebView
                    return false;
                }

                // Clearing the component and requiring CATEGORY_BROWSABLE on the intent and its
                // selector means only activities that accept browser links can receive it.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                Intent selector = intent.getSelector();
                if (selector != null) {
                    selector.addCategory(Intent.CATEGORY_BROWSABLE);
                    selector.setComponent(null);
                }
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, currentActivity.getPackageName());

                // Any launch failure returns false so the WebView tries the URL itself; true means
                // an outside app took it.
                try {
                    currentActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    return false;
                } catch (SecurityException e) {
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                return true;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * 웹뷰Chome Client
     */
    public final class CashExChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
            // Returning true means this dialog owns the JsResult; the page's script waits until
            // JsAlertClick confirms it, and the non-cancelable dialog leaves only that button.
            new AlertDialog.Builder(CoinToCashEX.this)
                    .setTitle("안내")
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new JsAlertClick(result))
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
            // OK makes JavaScript confirm() return true through JsConfirmClick and Cancel makes it
            // return false through JsCancelClick.
            new AlertDialog.Builder(CoinToCashEX.this)
                    .setTitle("확인")
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new JsConfirmClick(result))
                    .setNegativeButton(android.R.string.cancel, new JsCancelClick(result))
                    .create()
                    .show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    }

    /**
     * JS 브릿지
     */
    public final class CashExJsBridge {

        @JavascriptInterface
        public void callClose() {
            handler.post(() -> {
                finish();
            });
        }

        /**
         * Called inside posted tasks because WebView.getUrl needs the UI thread. It is true only
         * when scheme and host equal the app1 base's, ignoring case; port and path are not
         * compared, and a null URL or base gives false.
         */
        private boolean isServicePage() {
            if (webView == null) return false;
            String current = webView.getUrl();
            String base = AppUtil.getServerUrl(instance, "app1");
            if (current == null || base == null) return false;
            Uri page = Uri.parse(current);
            Uri service = Uri.parse(base);
            return service.getHost() != null
                    && service.getHost().equalsIgnoreCase(page.getHost())
                    && service.getScheme() != null
                    && service.getScheme().equalsIgnoreCase(page.getScheme());
        }

        /**
         * Acts only while a service page is showing: it stores user_auth_age as Y, opens
         * MainAsiaActivity and finishes this screen.
         */
        @JavascriptInterface
        public void callSuccess(String i1, String i2) {
            handler.post(() -> {
                if (!isServicePage()) return;
                AppUtil.setPref(instance, "user_auth_age", "Y");
                Intent category = new Intent(instance, MainAsiaActivity.class);
                startActivity(category);
                finish();
            });
        }

        @JavascriptInterface
        public void callFail() {
            handler.post(() -> {
                if (webView == null) return;
                loadCashPage(); // 재로딩
            });
        }

        @JavascriptInterface
        public void callEmail() {
            handler.post(() -> {
                String[] email_address = {"support@service.example"};
                // The mailto: ACTION_SENDTO selector limits handlers to email apps, while
                // ACTION_SEND carries address, subject and the member number; resolveActivity
                // skips the launch when nothing matches.
                Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
                selectorIntent.setData(Uri.parse("mailto:"));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, email_address);
                intent.putExtra(Intent.EXTRA_SUBJECT, "subject");
                intent.putExtra(Intent.EXTRA_TEXT, String.format("Member number : %s", AppUtil.getPref(instance, "user_sno")));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setSelector(selectorIntent);
                if (intent.resolveActivity(getPackageManager()) != null) startActivity(intent);
            });
        }
    }
}

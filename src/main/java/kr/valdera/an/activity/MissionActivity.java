/*
 * Shows a server-side mission page in a WebView and reacts to what the page reports through a
 * JavaScript bridge. onCreate configures the WebView, registers the bridge under the name BRIDGE
 * and calls loadMissionPage, which POSTs the stored user values and language to the mission
 * endpoint. Bridge calls arrive on a WebView background thread, so each one is posted to the
 * shared handler before it touches the activity. Close finishes the screen, fail reloads the page,
 * success records a preference and moves to MainAsiaActivity, and email opens a mail app.
 * MissionWebClient routes clicked URLs, and MissionChromeClient turns page alerts and confirms
 * into native dialogs.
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
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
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

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class MissionActivity extends BaseActivity {

    // Set in onCreate to the most recently created instance, and used as the Context for
    // preference reads and intents, including inside the bridge runnables.
    public static MissionActivity instance;
    // Case-insensitive match for http, https and file URLs written with ://, and for the inline,
    // data, about, chrome and javascript schemes. shouldOverrideUrlLoading sends URLs that do not
    // match to external apps.
    public static final Pattern urlPattern = Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|chrome|javascript):)(.*)");

    // The no-argument Handler binds to the looper of the thread that creates the activity, which
    // is the main thread, so runnables posted from the bridge run on the UI thread.
    public final Handler handler = new Handler();
    public WebView webView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coin_cash_ex);
        // Must be set before loadMissionPage runs, because that method reads preferences through
        // this static field.
        instance = this;

        TextView txtPageTitle = findViewById(R.id.txt_page_title);
        txtPageTitle.setText(R.string.str_miss);

        RelativeLayout layBack = findViewById(R.id.lay_back);
        layBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = findViewById(R.id.web);
        webView.setWebViewClient(new MissionWebClient());
        webView.setWebChromeClient(new MissionChromeClient());
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        // JavaScript must be enabled for the page to reach the BRIDGE object and to raise the
        // alerts and confirms handled below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // With caching off, each load fetches the mission page again from the server.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets a secure page load some insecure sub-resources under the platform's
            // compatibility rules; the setting exists only from Lollipop on, hence the version
            // check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes MissionJsBridge to page script as window.BRIDGE; script can call only the
        // methods marked @JavascriptInterface.
        webView.addJavascriptInterface(new MissionJsBridge(), "BRIDGE");

        // The POST is sent only after the clients, settings and bridge are in place, so the first
        // page already sees all of them.
        loadMissionPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loads a blank page and detaches both clients before destroy, so no page callbacks reach
        // the finishing activity; after webView is set to null, nothing may use it.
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
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks WebView history; only when there is no earlier page does the key fall
        // through to the default handling, which leaves the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Builds a form-style body from the stored user_sno and user_uuid and the app language,
    // converts it with AppUtil.getBase64Bytes, and POSTs it to the mission endpoint on the server
    // chosen by the "app1" key. It runs once from onCreate and again on each callFail.
    public final void loadMissionPage() {
        String postData = "user_sno=" + AppUtil.getPref(instance, "user_sno")
                + "&user_uuid=" + AppUtil.getPref(instance, "user_uuid")
                + "&user_set_lang=" + AppUtil.getLanguage(instance);
        String url = AppUtil.getServerUrl(instance, "app1") + "/core/web_mission.php";
        webView.postUrl(url, AppUtil.getBase64Bytes(postData));
    }

    // Methods that page script calls through BRIDGE; each one only posts a runnable to handler, so
    // all the UI work happens on the main thread in the order the calls arrive.
    public final class MissionJsBridge {
        @JavascriptInterface
        public void callClose() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void callFail() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadMissionPage();
                }
            });
        }

        /**
         * Stores user_auth_age as Y before it starts MainAsiaActivity and finishes this screen, so
         * the flag is already saved when the next screen opens.
         */
        @JavascriptInterface
        public void callSuccess(String message, String action) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppUtil.setPref(instance, "user_auth_age", "Y");
                    Intent intent = new Intent(instance, MainAsiaActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            });
        }

        /**
         * Builds a SEND intent with the member number in the body and a mailto: SENDTO selector,
         * so only mail apps are offered; if no app resolves the intent, nothing happens.
         */
        @JavascriptInterface
        public void callEmail() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String emailBody = String.format("Member number : %s",AppUtil.getPref(instance, "user_sno"));
                    Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
                    selectorIntent.setData(Uri.parse("mailto:"));
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
                    emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    emailIntent.setSelector( selectorIntent );
                    if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        getActivity().startActivity(emailIntent);
                    }
                }
            });
        }

        /**
         * Gives the outer activity to the anonymous runnables, where this would refer to the
         * Runnable itself.
         */
        final MissionActivity getActivity() {
            return MissionActivity.this;
        }
    }

    public final class MissionWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            int keyCode = event.getKeyCode();
            if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && webView.canGoForward()) {
                webView.goForward();
                return true;
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A URL that contains the marker anywhere opens CoinFreeSpin instead of loading.
            if (url.contains("coin_free_get::")){
                Intent intent = new Intent(instance, CoinFreeSpin.class);
                startActivity(intent);
                return true;
            }
            if (url.startsWith("about:") || url.startsWith("chrome:")) {
                return false;
            }
            // Non-web schemes (e.g. intent://) are handed to a browsable external app
            Intent intent;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (Exception e ) {
                return false;
            }
            if ( !urlPattern.matcher(url).matches() ) {
                // Adding BROWSABLE and clearing the component limits the launch to activities that
                // accept browser links and keeps the URL from naming an exact component; the
                // selector gets the same treatment.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                Intent selector = intent.getSelector();
                if (selector != null) {
                    selector.addCategory(Intent.CATEGORY_BROWSABLE);
                    selector.setComponent(null);
                }
                // Tags the launch with this app's package under the browser application-id extra.
                intent.putExtra("com.android.browser.application_id", MissionActivity.this.getPackageName());
                // If no app accepts the intent, or the launch is refused or fails, control falls
                // through to return false and the WebView tries the URL itself.
                try {
                    MissionActivity.this.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException ignored) {
                } catch (SecurityException ignored) {
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public final class MissionChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
        }

        @Override
        public boolean onJsAlert( WebView view, String url, String message, JsResult result ) {
            new AlertDialog.Builder(MissionActivity.this)
                    .setTitle(R.string.infor)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok,new JsAlertOkListener(result))
                    .setCancelable(false)
                    .create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm( WebView view, String url, String message, JsResult result ) {
            new AlertDialog.Builder(MissionActivity.this)
                    .setTitle(R.string.confirm)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok,new JsConfirmOkListener(result))
                    .setNegativeButton(android.R.string.cancel, new JsCancelListener(result))
                    .create().show();
            return true;
        }
    }
}

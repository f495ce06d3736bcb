/*
 * Reads a URL from the fragment arguments in onCreate. onCreateView then inflates the layout,
 * configures the WebView with JavaScript on, zoom off, no cache and text at 100%, and loads that
 * URL. A WebViewClient keeps links in the same view and shows the progress bar only while a page
 * loads. A WebChromeClient feeds load progress into the bar.
 */
package app.friends;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Shows the page at mInputUrl in a WebView with a progress bar, and tears the WebView down in onDestroy.
 */
public class TermsWebFragment extends Fragment {

    /**
     * The fragment must receive this as the "mInputUrl" string argument, because onCreate calls
     * getArguments() without a null check.
     */
    public String mInputUrl;
    public ProgressBar progressBar;
    public WebView webView;
    public androidx.fragment.app.FragmentActivity activity;

    @Override
    public final void onCreate( Bundle bl) {

        super.onCreate( bl);

        // mInputUrl is read once here; onCreateView loads it after the WebView has been configured.
        mInputUrl = getArguments().getString("mInputUrl");

    }

    @Override
    public final View onCreateView(LayoutInflater i0, ViewGroup view, Bundle bl) {
        View view1 = (ViewGroup) i0.inflate(kr.valdera.an.R.layout.da_terms_web, view, false);

        activity = getActivity();
        webView = (WebView) view1.findViewById(kr.valdera.an.R.id.web1);
        progressBar = (ProgressBar) view1.findViewById(kr.valdera.an.R.id.pro);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes each load fetch from the network instead of reusing cached copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A fixed 100 keeps page text from following the system font scale.
        webView.getSettings().setTextZoom(100);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from API 21, which is why the version check is needed
            // here.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.INVISIBLE);
            }
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
            public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Toast.makeText(activity, "Loading Error ... " + description, Toast.LENGTH_SHORT).show();
            }
            // Loading the URL in this same WebView and returning true keeps navigation inside the
            // fragment instead of handing links to another app.
            public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public final void onProgressChanged(WebView webView, int value) {
                progressBar.setProgress(value);
            }
        });
        getActivity();
        webView.loadUrl(mInputUrl);
        return view1;

    }

    @Override
    public final void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers affects every WebView in the process, not only this one, so onResume has to
        // call resumeTimers to undo it.
        webView.pauseTimers();
    }

    @Override
    public final void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The page is blanked and loading is stopped, then both clients are detached so their
        // callbacks no longer touch progressBar or show toasts before destroy() runs.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }
}

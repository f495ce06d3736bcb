package base;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.valdera.an.activity.Notice8Web;

/** The notice page's client: shows the progress bar while a page loads and keeps links in the view. */
public final class NoticeWebClient extends WebViewClient {
    public final Notice8Web screen;

    public NoticeWebClient(Notice8Web screen) {
        this.screen = screen;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        screen.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        screen.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}

package ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.valdera.an.activity.Event8Popup;

/** The event popup's page client: web links load in the popup, any other scheme opens outside it. */
public final class EventWebViewClient extends WebViewClient {
    public final Event8Popup popup;

    public EventWebViewClient(Event8Popup popup) {
        this.popup = popup;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("about:")) {
            return false;
        }
        try {
            popup.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}

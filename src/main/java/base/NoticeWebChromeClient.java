/*
 * Shows the notice page's load progress on the Notice8Web screen's progress bar and turns the
 * page's script alerts and confirms into dialogs on that screen. The buttons get listeners that
 * hold the JsResult, so the script's answer is left to them.
 */
package base;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import kr.valdera.an.R;
import kr.valdera.an.activity.JsAlertClick;
import kr.valdera.an.activity.JsCancelClick;
import kr.valdera.an.activity.JsConfirmClick;
import kr.valdera.an.activity.Notice8Web;

/** The notice page's chrome client: load progress on the bar, script alerts and confirms as dialogs. */
public final class NoticeWebChromeClient extends WebChromeClient {
    public final Notice8Web screen;

    public NoticeWebChromeClient(Notice8Web screen) {
        this.screen = screen;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // WebView reports progress from 0 to 100, and it goes straight to the bar.
        screen.progressBar.setProgress(newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Not cancelable, so only a button closes the dialog and the result is left to its
        // listener.
        new AlertDialog.Builder(screen)
                .setTitle(R.string.infor)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new JsAlertClick(result))
                .show();
        // Returning true tells WebView this client shows the dialog, so no default one appears.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // Confirm adds a cancel button; both listeners share the same result.
        new AlertDialog.Builder(screen)
                .setTitle(R.string.infor)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new JsConfirmClick(result))
                .setNegativeButton(android.R.string.cancel, new JsCancelClick(result))
                .show();
        return true;
    }
}

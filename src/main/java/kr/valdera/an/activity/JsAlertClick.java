/*
 * Button listener that confirms the stored JsResult, so the page's waiting JavaScript alert can
 * continue.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsAlertClick implements DialogInterface.OnClickListener {
    private final JsResult result;

    public JsAlertClick(JsResult result) {
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}

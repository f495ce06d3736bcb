/*
 * Button listener that confirms the stored JsResult, making the page's waiting JavaScript
 * confirm() return true.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsConfirmClick implements DialogInterface.OnClickListener {
    private final JsResult result;

    public JsConfirmClick(JsResult result) {
        super();
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}

/*
 * Button listener that cancels the stored JsResult, making the page's waiting JavaScript confirm()
 * return false.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class GiftJsCancelClick implements DialogInterface.OnClickListener {
    private final JsResult result;

    public GiftJsCancelClick(JsResult result) {
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}

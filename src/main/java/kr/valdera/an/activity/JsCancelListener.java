/*
 * Dialog button listener that cancels its stored JsResult, so a page's confirm call resolves as
 * declined when the button is tapped.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsCancelListener implements DialogInterface.OnClickListener {

	public final JsResult cancel;

	public JsCancelListener( JsResult result) {
		cancel = result ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		cancel.cancel();
	}

}

/*
 * Dialog button listener that confirms its stored JsResult, so a page's confirm call resolves as
 * accepted when the button is tapped.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsConfirmOkListener implements DialogInterface.OnClickListener {

	public final JsResult confirm;

	public JsConfirmOkListener( JsResult result) {
		confirm = result ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		confirm.confirm();
	}

}

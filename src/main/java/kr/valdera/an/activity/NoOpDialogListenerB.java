/*
 * Empty dialog button handler: the button just closes its dialog and nothing else happens.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class NoOpDialogListenerB implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}

/*
 * Dialog button handler that does nothing, so the pressed button only closes the dialog.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class NoOpDialogListenerC implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}

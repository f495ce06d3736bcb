/*
 * Dialog button handler with no action; the dialog simply closes when it is pressed.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class NoOpDialogListenerE implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}

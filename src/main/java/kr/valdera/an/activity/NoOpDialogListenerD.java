/*
 * Empty dialog button handler, used where a button should only close its dialog.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class NoOpDialogListenerD implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}

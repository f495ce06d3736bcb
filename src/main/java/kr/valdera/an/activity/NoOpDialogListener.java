/*
 * Dialog button handler with an empty body, so pressing the button only closes the dialog.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}

/*
 * Dialog click listener that does nothing, so the pressed button only closes the dialog.
 */
package kr.valdera.an.ac8;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

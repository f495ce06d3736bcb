/*
 * Dialog button listener whose handler returns at once, leaving all state unchanged.
 */
package app.friends;

import android.content.DialogInterface;

public final class IgnoreClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		return;
	}

}

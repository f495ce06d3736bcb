/*
 * Dialog button listener with an empty handler, so a click changes nothing.
 */
package app.friends;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}

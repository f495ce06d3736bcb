/*
 * Dialog button listener whose click handler does nothing and changes no state.
 */
package app.friends;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}

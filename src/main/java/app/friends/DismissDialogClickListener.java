/*
 * Closes the dialog held by the owning UserListFragment when the view is clicked.
 */
package app.friends;

import android.view.View;

final public class DismissDialogClickListener implements android.view.View.OnClickListener {
	public final UserListFragment owner;
	
	public DismissDialogClickListener(UserListFragment this_) {
		owner = this_;
	}
	
	@Override
	public void onClick(View v) {
		// With no dialog set, the click does nothing.
		if(null != owner.dialog) {
			owner.dialog.dismiss();
		}
	}
}

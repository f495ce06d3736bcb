/*
 * Click handler that dismisses the dialog field of the given UserListFragment, doing nothing while
 * that field is null.
 */
package app.friends;

import android.app.Dialog;
import android.view.View;

public class DismissDialogListener implements View.OnClickListener
{
	public final UserListFragment host;

	public DismissDialogListener(UserListFragment host)
	{
		this.host = host;
	}

	@Override
	public void onClick(View paramView)
	{
		Dialog dialog = host.dialog;
		if (dialog != null)
	        dialog.dismiss();
	}
}

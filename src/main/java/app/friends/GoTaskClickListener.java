/*
 * Dialog button handler that starts a new SendTalkTask on the fragment that owns the given task,
 * passing "GO" as its only argument.
 */
package app.friends;

import android.content.DialogInterface;

public final class GoTaskClickListener implements DialogInterface.OnClickListener {
	public final UserGridFragment.SendTalkTask owner;
	
	public GoTaskClickListener(UserGridFragment.SendTalkTask task) {
		owner = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserGridFragment fragment = owner.fragment;
		fragment.new SendTalkTask().execute(new String[] { "GO" });
	}
}

/*
 * Starts a fresh TalkSendTask on the owner's UserListFragment with the argument "GO"; an AsyncTask
 * instance can only execute once.
 */
package app.friends;

import android.content.DialogInterface;

public final class PaymentConfirmListener implements DialogInterface.OnClickListener{
	public final UserListFragment.TalkSendTask owner;
	public PaymentConfirmListener(UserListFragment.TalkSendTask owner){ this.owner=owner; } 
	@Override public final void onClick(DialogInterface dialog, int arg1){ owner.outer.new TalkSendTask().execute("GO"); } 
}

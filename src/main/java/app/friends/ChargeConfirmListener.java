/*
 * Starts a fresh SendTalkTask on the owner's FriendListFragment with the argument "GO"; an
 * AsyncTask instance can only execute once.
 */
package app.friends;

import android.content.DialogInterface;

public final class ChargeConfirmListener implements DialogInterface.OnClickListener{
	public final FriendListFragment.SendTalkTask owner;
	public ChargeConfirmListener(FriendListFragment.SendTalkTask owner){ this.owner=owner; }
	@Override public final void onClick(DialogInterface dialog, int arg1){ 
		owner.outer.new SendTalkTask().execute("GO");
	}
}

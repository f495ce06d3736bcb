/*
 * Starts a fresh SendTalkTask on the owner's UserLikeFragment with the argument "GO", since one
 * AsyncTask instance executes only once.
 */
package app.friends;

import android.content.DialogInterface;

public final class CoinConfirmListener implements DialogInterface.OnClickListener{
	public final UserLikeFragment.SendTalkTask owner;
	public CoinConfirmListener(UserLikeFragment.SendTalkTask owner){ this.owner=owner; } 
	@Override public final void onClick(DialogInterface dialog, int arg1){ owner.outer.new SendTalkTask().execute("GO"); } 
}

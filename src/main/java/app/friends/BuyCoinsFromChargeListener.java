/*
 * Dialog button handler that opens the Buy8Coins activity. It uses the Activity of the
 * FriendListFragment that owns the given SendTalkTask both as the Intent context and as the
 * launcher.
 */
package app.friends;

import android.content.DialogInterface;
import android.content.Intent;

import kr.valdera.an.activity.Buy8Coins;

public final class BuyCoinsFromChargeListener implements DialogInterface.OnClickListener{
	public final FriendListFragment.SendTalkTask owner;
	public BuyCoinsFromChargeListener(FriendListFragment.SendTalkTask owner){ this.owner=owner; } 
	@Override public final void onClick(DialogInterface dialog, int arg1){ Intent intent = new Intent(owner.outer.getActivity(), Buy8Coins.class); owner.outer.startActivity(intent); }
}

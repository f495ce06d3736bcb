/*
 * Dialog button handler that opens the Buy8Coins activity. It uses the Activity of the
 * UserLikeFragment that owns the given SendTalkTask both as the Intent context and as the
 * launcher.
 */
package app.friends;

import android.content.DialogInterface;
import android.content.Intent;

import kr.valdera.an.activity.Buy8Coins;

public final class BuyCoinsFromCoinListener implements DialogInterface.OnClickListener{
	public final UserLikeFragment.SendTalkTask owner;
	public BuyCoinsFromCoinListener(UserLikeFragment.SendTalkTask owner){ this.owner=owner; } 
	@Override public final void onClick(DialogInterface dialog, int arg1){ Intent intent = new Intent(owner.outer.getActivity(), Buy8Coins.class); owner.outer.startActivity(intent); }
}

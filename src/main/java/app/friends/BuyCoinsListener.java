/*
 * Dialog button handler that opens the Buy8Coins activity, started from the fragment reached
 * through the given GiftSentListFragment.SendTalkTask.
 */
package app.friends;

import android.content.DialogInterface;
import android.content.Intent;

import kr.valdera.an.activity.Buy8Coins;

public class BuyCoinsListener implements DialogInterface.OnClickListener
{
	public final GiftSentListFragment.SendTalkTask task;

	public BuyCoinsListener(GiftSentListFragment.SendTalkTask task)
	{
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		Intent localIntent = new Intent(this.task.fragment.getActivity(), Buy8Coins.class);
		this.task.fragment.startActivity(localIntent);
	}
}

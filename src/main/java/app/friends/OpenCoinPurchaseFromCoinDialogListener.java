/*
 * Opens the Buy8Coins screen when a dialog button is clicked, launching it from the
 * GiftReceivedListFragment that owns the stored TalkSendTask.
 */
package app.friends;

import android.content.DialogInterface;
import android.content.Intent;

import kr.valdera.an.activity.Buy8Coins;

public final class OpenCoinPurchaseFromCoinDialogListener implements DialogInterface.OnClickListener {

    public final GiftReceivedListFragment.TalkSendTask task;


    public OpenCoinPurchaseFromCoinDialogListener(final GiftReceivedListFragment.TalkSendTask theTask) {
        task = theTask;
    }


    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The fragment starts the activity, while its host activity serves as the Intent's
        // context.
        task.fragment.startActivity(new Intent(task.fragment.getActivity(), Buy8Coins.class));
    }
    
}

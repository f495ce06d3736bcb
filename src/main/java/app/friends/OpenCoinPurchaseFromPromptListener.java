/*
 * Opens the Buy8Coins screen on a dialog button click, using the GiftFragment that the stored
 * SendGiftTask points to through its outer field.
 */
package app.friends;

import android.content.DialogInterface;
import android.content.Intent;

import kr.valdera.an.activity.Buy8Coins;

public final class OpenCoinPurchaseFromPromptListener implements DialogInterface.OnClickListener {

    public final GiftFragment.SendGiftTask task;


    public OpenCoinPurchaseFromPromptListener(final GiftFragment.SendGiftTask theTask) {
        task = theTask;
    }


    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The fragment launches the activity, with its host activity as the Intent context.
        task.outer.startActivity(new Intent(task.outer.getActivity(), Buy8Coins.class));
    }
    
}

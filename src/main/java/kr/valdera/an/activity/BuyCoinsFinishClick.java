/*
 * Dialog button handler that finishes the purchase activity that owns the purchase-result task.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class BuyCoinsFinishClick implements DialogInterface.OnClickListener {
    public final Buy8Coins.PurchaseResultTask owner;

    public BuyCoinsFinishClick(Buy8Coins.PurchaseResultTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        owner.outer.finish();
    }
}

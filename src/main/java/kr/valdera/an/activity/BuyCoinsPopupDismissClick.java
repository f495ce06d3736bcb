/*
 * Dialog button handler for the purchase-start task: if the activity's shared progressDialog is
 * showing, it dismisses it and clears the field.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class BuyCoinsPopupDismissClick implements DialogInterface.OnClickListener {
    public final Buy8Coins.PurchaseStartTask owner;

    public BuyCoinsPopupDismissClick(Buy8Coins.PurchaseStartTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        Buy8Coins.PurchaseStartTask task = owner;
        if (task.outer.progressDialog != null) {
            task.outer.progressDialog.dismiss();
            // Clearing the field lets every later null check on progressDialog see that no dialog
            // is open.
            task.outer.progressDialog = null;
        }
    }
}

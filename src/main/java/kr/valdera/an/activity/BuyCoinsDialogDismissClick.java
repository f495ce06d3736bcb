/*
 * Dialog button handler for the purchase-result task: if the activity's shared progressDialog is
 * showing, it dismisses it and clears the field.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class BuyCoinsDialogDismissClick implements DialogInterface.OnClickListener {
    public final Buy8Coins.PurchaseResultTask owner;

    public BuyCoinsDialogDismissClick(Buy8Coins.PurchaseResultTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        Buy8Coins.PurchaseResultTask task = owner;
        if (task.outer.progressDialog != null) {
            task.outer.progressDialog.dismiss();
            // Clearing the field lets every later null check on progressDialog see that no dialog
            // is open.
            task.outer.progressDialog = null;
        }
    }
}

package base;

import android.content.DialogInterface;

import kr.valdera.an.activity.Buy8Coins;

/** OK on a purchase that could not start: the progress dialog closes and another purchase may start. */
public final class PurchaseErrorClickListener implements DialogInterface.OnClickListener {
    public final Buy8Coins coins;

    public PurchaseErrorClickListener(Buy8Coins coins) {
        this.coins = coins;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (coins.progressDialog != null) {
            coins.progressDialog.dismiss();
        }
        coins.purchaseInProgress = false;
    }
}

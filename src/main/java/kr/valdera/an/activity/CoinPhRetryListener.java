package kr.valdera.an.activity;

import android.content.DialogInterface;

/**
 * Click listener for coin PH retry action
 * Resets the form of the coin PH activity
 */
public final class CoinPhRetryListener implements DialogInterface.OnClickListener {

    public final CoinToCashPH.DeleteOrderTask holder;

    public CoinPhRetryListener(final CoinToCashPH.DeleteOrderTask src) {
        holder = src;
    }

    // RESET FORM
    @Override
    public void onClick(DialogInterface dialog, int which) {

        holder.outer.resetForm();
    }
}

package kr.valdera.an.activity;

import android.content.DialogInterface;

/**
 * Click listener for a coin info page dialog button
 * Finishes activity when the button is clicked
 */
public final class CoinInfoCloseListener implements DialogInterface.OnClickListener {

    public final CoinToCashInfo.CoinInfoHolder holder;

    public CoinInfoCloseListener(final CoinToCashInfo.CoinInfoHolder src) {
        holder = src;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Closes the whole coin info activity, not just the dialog, whichever button was pressed.
        holder.outer.finish();
    }
}

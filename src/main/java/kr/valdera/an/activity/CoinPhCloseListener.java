package kr.valdera.an.activity;

import android.content.DialogInterface;

/**
 * Click listener for a coin PH page dialog button
 * Finishes activity when the button is clicked
 */
public final class CoinPhCloseListener implements DialogInterface.OnClickListener {

    public final CoinToCashPH.LoadFormCheckTask holder;

    public CoinPhCloseListener(final CoinToCashPH.LoadFormCheckTask src) {
        holder = src;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Closes the whole coin PH activity, not only the dialog, for any button.
        holder.outer.finish();
    }
}

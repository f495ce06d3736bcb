/*
 * Button handler for the alert OrderClickListener shows when the chosen amount exceeds pointAll;
 * it moves focus back to the amount spinner.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class FocusOverLimitListener implements DialogInterface.OnClickListener {
    public final OrderClickListener listener;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        listener.activity.moneySpinner.requestFocus();
    }

    public FocusOverLimitListener(OrderClickListener orderClickListener) {
        listener = orderClickListener;
    }
}

/*
 * Button handler for OrderClickListener's no-amount alert; it moves focus to the amount spinner of
 * that listener's activity.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class FocusMoneySpinnerListener implements DialogInterface.OnClickListener {
    public final OrderClickListener listener;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        listener.activity.moneySpinner.requestFocus();
    }

    public FocusMoneySpinnerListener(OrderClickListener orderClickListener) {
        listener = orderClickListener;
    }
}

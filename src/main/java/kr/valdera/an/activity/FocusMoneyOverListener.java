/*
 * Positive button of the alert SubmitClickListener shows when the chosen value exceeds point_all;
 * focuses the amount spinner so a smaller amount can be picked.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class FocusMoneyOverListener implements DialogInterface.OnClickListener {
    public final SubmitClickListener submitClickListener;

    public FocusMoneyOverListener(SubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        submitClickListener.activity.selMoney.requestFocus();
    }
}

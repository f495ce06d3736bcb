/*
 * Positive button of the alert SubmitClickListener shows when the placeholder amount, value 0, is
 * still selected; focuses the amount spinner.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class FocusMoneyListener implements DialogInterface.OnClickListener {
    public final SubmitClickListener submitClickListener;

    public FocusMoneyListener(SubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        submitClickListener.activity.selMoney.requestFocus();
    }
}

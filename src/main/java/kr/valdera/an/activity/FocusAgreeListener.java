/*
 * Positive button of the alert SubmitClickListener shows when the agreement box is unchecked;
 * moves focus to that checkbox.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class FocusAgreeListener implements DialogInterface.OnClickListener {
    public final SubmitClickListener submitClickListener;

    public FocusAgreeListener(SubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        submitClickListener.activity.agreeCheck.requestFocus();
    }
}

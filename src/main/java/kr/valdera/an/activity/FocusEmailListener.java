/*
 * Positive button of the alert SubmitClickListener shows when the trimmed email is empty; moves
 * focus to the email field.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class FocusEmailListener implements DialogInterface.OnClickListener {
    public final SubmitClickListener submitClickListener;

    public FocusEmailListener(SubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        submitClickListener.activity.edtEmail.requestFocus();
    }
}

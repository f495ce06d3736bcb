/*
 * Positive button of the alert SubmitClickListener shows when the trimmed name is empty; moves
 * focus to the name field.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class FocusNameListener implements DialogInterface.OnClickListener {
    public final SubmitClickListener submitClickListener;

    public FocusNameListener(SubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        submitClickListener.activity.edtName.requestFocus();
    }
}

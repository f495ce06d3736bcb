/*
 * Moves focus to the contentEdit field reached through the given ReportSubmitClickListener's
 * report, whichever dialog button was pressed.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class FocusContentListener implements DialogInterface.OnClickListener {
    public final ReportSubmitClickListener parent;

    public FocusContentListener(ReportSubmitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.parent.report.contentEdit.requestFocus();
    }
}

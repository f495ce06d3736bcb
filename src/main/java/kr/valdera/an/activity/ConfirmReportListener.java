/*
 * Confirm button of the report dialog, which ReportSubmitClickListener shows only once the trimmed
 * text has two or more characters. It starts Police8Report's SubmitReportTask.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class ConfirmReportListener implements DialogInterface.OnClickListener {
    public final ReportSubmitClickListener parent;

    public ConfirmReportListener(ReportSubmitClickListener parent) {
        this.parent = parent;
    }

    /**
     * Fields are read on click, after content was stored.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The array order must match what SubmitReportTask reads: sno2, content, name.
        this.parent.report.new SubmitReportTask().execute(new String[]{this.parent.report.userSno2, this.parent.report.content, this.parent.report.userName});
    }
}

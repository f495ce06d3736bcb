/*
 * Handles the report screen's submit button by checking the trimmed report text. Text under two
 * characters gets an info alert with a single confirm button. Otherwise a confirm alert hands the
 * report to ConfirmReportListener, and its cancel button leaves the report unsent.
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.view.View;

import kr.valdera.an.R;

public final class ReportSubmitClickListener implements View.OnClickListener {
    public final Police8Report report;

    public ReportSubmitClickListener(Police8Report report) {
        this.report = report;
    }

    @Override
    public final void onClick(View v) {
        // The text is stored trimmed on the activity, so ConfirmReportListener sends exactly what
        // was checked.
        this.report.content = this.report.contentEdit.getText().toString().trim();
        AlertDialog.Builder aDialog;
        // Length is counted after trimming, so "  a " fails with 1 character and "ok" passes with
        // 2.
        if (report.content.length() < 2) {
            // Both alerts are built on the static Police8Report.current, not on the clicked view's
            // context.
            aDialog = new AlertDialog.Builder(Police8Report.current, R.style.DaAlertDialogStyle)
                    .setTitle(R.string.infor)
                    .setMessage(R.string.singo2)
                    .setPositiveButton(R.string.confirm, new FocusContentListener(this));
        } else {
            aDialog = new AlertDialog.Builder(Police8Report.current, R.style.DaAlertDialogStyle)
                    .setTitle(R.string.confirm)
                    .setMessage(R.string.singo3)
                    .setPositiveButton(R.string.confirm, new ConfirmReportListener(this))
                    .setNegativeButton(R.string.cancel, new CancelListener());
        }
        aDialog.show();
    }
}

package kr.valdera.an.activity;

import android.view.View;

/**
 * Click listener for job selection
 * Collapses dialog and saves selected job value
 */
public final class JobSelectListener implements View.OnClickListener {

    public final Profile8Edit profileEdit;
    public final String value;

    public JobSelectListener(Profile8Edit profile8Edit, final String src) {
        // src is the job option code bound to this row.
        profileEdit = profile8Edit;
        value = src;
    }

    // JOB SELECTION -> SAVE + COLLAPSE DIALOG
    @Override
    public void onClick(final View v) {

        // Saved as the "job" field; the dialog is closed right after the save starts.
        profileEdit.new ProfileSaveTask().execute("job", value);

        if (profileEdit.saveDialog != null)
            profileEdit.saveDialog.dismiss();
    }
}

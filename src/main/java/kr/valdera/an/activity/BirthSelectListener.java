package kr.valdera.an.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Click listener for birth date selection
 * Collapses dialog and saves selected birth value
 */
public final class BirthSelectListener implements View.OnClickListener {

    public final Profile8Edit profileEdit;
    public final TextView view;

    /**
     * The TextView is kept rather than its text, so the save uses whatever it shows at click time.
     */
    public BirthSelectListener(Profile8Edit profile8Edit, final TextView src) {
        profileEdit = profile8Edit;
        view = src;
    }

    // BIRTH DATE SELECTION -> SAVE + COLLAPSE DIALOG
    @Override
    public void onClick(final View v) {

        profileEdit.new ProfileSaveTask().execute("birth", view.getText().toString());

        // Null-checked because saveDialog may not be set yet.
        if (profileEdit.saveDialog != null)
            profileEdit.saveDialog.dismiss();
    }
}

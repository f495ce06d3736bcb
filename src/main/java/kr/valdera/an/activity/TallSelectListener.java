package kr.valdera.an.activity;

import android.view.View;

/**
 * Click listener for height selection
 * Collapses dialog and saves selected tall value
 */
public final class TallSelectListener implements View.OnClickListener {

    public final Profile8Edit profileEdit;
    public final String value;

    /**
     * src is the height code taken from tallCodes, not the shown name, and is sent as the "tall"
     * field.
     */
    public TallSelectListener(Profile8Edit profile8Edit, final String src) {
        profileEdit = profile8Edit;
        value = src;
    }

    // HEIGHT SELECTION -> SAVE + COLLAPSE DIALOG
    @Override
    public void onClick(final View v) {

        profileEdit.new ProfileSaveTask().execute("tall", value);

        // Null-checked because saveDialog may not be set yet.
        if (profileEdit.saveDialog != null)
            profileEdit.saveDialog.dismiss();
    }
}

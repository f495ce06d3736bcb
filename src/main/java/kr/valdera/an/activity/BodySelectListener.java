package kr.valdera.an.activity;

import android.view.View;

/**
 * Click listener for weight selection
 * Collapses dialog and saves selected body value
 */
public final class BodySelectListener implements View.OnClickListener {

    public final Profile8Edit profileEdit;
    public final String value;

    /**
     * src is the body code taken from bodyCodes, not the shown name, and is saved as the "body"
     * field.
     */
    public BodySelectListener(Profile8Edit profile8Edit, final String src) {
        profileEdit = profile8Edit;
        value = src;
    }

    // BODY SELECTION -> SAVE + COLLAPSE DIALOG
    @Override
    public void onClick(final View v) {

        profileEdit.new ProfileSaveTask().execute("body", value);

        // Null-checked because saveDialog may not be set yet.
        if (profileEdit.saveDialog != null)
            profileEdit.saveDialog.dismiss();
    }
}

package kr.valdera.an.activity;

import android.view.View;

/**
 * Click listener for smoking status selection
 * Collapses dialog and saves selected ciga value
 */
public final class SmokingSelectListener implements View.OnClickListener {

    public final Profile8Edit profileEdit;
    public final String value;

    public SmokingSelectListener(Profile8Edit profile8Edit, final String src) {
        // src is the option code bound to the row when it was built.
        profileEdit = profile8Edit;
        value = src;
    }

    // SMOKING STATUS SELECTION -> SAVE + COLLAPSE DIALOG
    @Override
    public void onClick(final View v) {

        // Saved under the field key "ciga", not "smoking".
        profileEdit.new ProfileSaveTask().execute("ciga", value);

        if (profileEdit.saveDialog != null)
            profileEdit.saveDialog.dismiss();
    }
}

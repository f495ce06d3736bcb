package kr.valdera.an.activity;

import android.view.View;

/**
 * Click listener for country selection
 * Collapses dialog and saves selected region value
 */
public final class RegionSelectListener implements View.OnClickListener {

    public final Profile8Edit profileEdit;
    public final String value;

    /**
     * src is the region code taken from regionCodes, not the country name shown.
     */
    public RegionSelectListener(Profile8Edit profile8Edit, final String src) {
        profileEdit = profile8Edit;
        value = src;
    }

    // COUNTRY SELECTION -> SAVE + COLLAPSE DIALOG
    @Override
    public void onClick(final View v) {

        profileEdit.new ProfileSaveTask().execute("region", value);

        // Null-checked because saveDialog may not be set yet.
        if (profileEdit.saveDialog != null)
            profileEdit.saveDialog.dismiss();
    }
}

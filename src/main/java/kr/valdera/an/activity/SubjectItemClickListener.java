/*
 * Saves one chosen subject option for the profile being edited. A click starts a ProfileSaveTask
 * with the key "subject" and the stored item, then closes the save dialog if one is open.
 */
package kr.valdera.an.activity;

import android.view.View;

public final class SubjectItemClickListener implements View.OnClickListener {
    public final Profile8Edit edit;
    public final String item;

    public SubjectItemClickListener(final Profile8Edit edit, final String item) {
        this.edit = edit;
        this.item = item;
    }

    @Override
    public final void onClick(final View v) {
        edit.new ProfileSaveTask().execute(new String[]{"subject", item});
        if (edit.saveDialog != null) {
            edit.saveDialog.dismiss();
        }
    }
}

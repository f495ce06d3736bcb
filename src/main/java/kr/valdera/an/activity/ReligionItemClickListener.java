/*
 * Saves one chosen religion option for the profile being edited. A click starts a ProfileSaveTask
 * with the key "reli" and the stored code, then closes the save dialog if one is open.
 */
package kr.valdera.an.activity;

import android.view.View;

public final class ReligionItemClickListener implements View.OnClickListener {
    public final Profile8Edit edit;
    public final String item;

    public ReligionItemClickListener(final Profile8Edit edit, final String item) {
        this.edit = edit;
        this.item = item;
    }

    @Override
    public final void onClick(final View v) {
        edit.new ProfileSaveTask().execute(new String[]{"reli", item});
        if (edit.saveDialog != null) {
            edit.saveDialog.dismiss();
        }
    }
}

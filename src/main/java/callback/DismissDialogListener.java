package callback;

import android.view.View;

import kr.valdera.an.activity.Profile8Edit;

/** Cancel/close button of the profile editor's dialogs: closes the open saveDialog. */
public final class DismissDialogListener implements View.OnClickListener {
    public final Profile8Edit edit;

    public DismissDialogListener(Profile8Edit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(View v) {
        if (edit.saveDialog != null) edit.saveDialog.dismiss();
    }
}

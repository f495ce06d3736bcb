/*
 * Click handler that opens a nickname edit dialog on the profile editor. It dismisses the editor's
 * shared saveDialog and fills the text field with the current userName. The left button gets
 * DismissDialogListener and the right gets NameInputClickListener together with the field. The new
 * dialog is stored back in saveDialog so the next opener can close it.
 */
package kr.valdera.an.activity;

import android.graphics.drawable.ColorDrawable;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import kr.valdera.an.R;
import callback.DismissDialogListener;

/**
 * Opens the nickname edit dialog.
 */
public final class NameDialogOpener implements View.OnClickListener {

    public final Profile8Edit.ProfileLoadTask host;

    public NameDialogOpener(Profile8Edit.ProfileLoadTask host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Profile8Edit edit = host.outer;
        String nickName = edit.userName;
        if (edit.saveDialog != null) {
            edit.saveDialog.dismiss();
        }
        LinearLayout dialog = (LinearLayout) View.inflate(Profile8Edit.instance, R.layout.cus_dialog_name, null);
        EditText edtName = (EditText) dialog.findViewById(R.id.edtMessage);
        // The field starts with the saved nickname, so the user edits it rather than typing it
        // again.
        edtName.setText(nickName);
        Button bt_left = (Button) dialog.findViewById(R.id.bt_left);
        Button bt_right = (Button) dialog.findViewById(R.id.bt_right);
        bt_left.setOnClickListener(new DismissDialogListener(edit));
        // The EditText view itself is passed, so the listener can read whatever the user has typed
        // when the button is pressed.
        bt_right.setOnClickListener(new NameInputClickListener(edit, edtName));
        edit.saveDialog = new Dialog(Profile8Edit.instance);
        edit.saveDialog.setCancelable(true);
        // The no-title feature must be requested before setContentView.
        edit.saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        edit.saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        edit.saveDialog.setContentView(dialog);
        edit.saveDialog.show();
    }
}

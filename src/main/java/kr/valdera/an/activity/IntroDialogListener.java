/*
 * Opens a dialog for editing the profile's intro message. It closes any dialog held in
 * outer.saveDialog, fills an EditText with talkCode, and wires the left button to
 * DismissDialogListener and the right button to TalkInputClickListener. The new dialog is stored
 * in saveDialog so later handlers can close it.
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

import callback.DismissDialogListener;
import kr.valdera.an.R;

/**
 * Click listener for intro message row
 * Opens dialog with message edit field
 */
public final class IntroDialogListener implements View.OnClickListener {

    public final Profile8Edit.ProfileLoadTask holder;

    public IntroDialogListener(Profile8Edit.ProfileLoadTask taskHolder) {
        holder = taskHolder;
    }

    // MESSAGE ROW CLICKED -> OPEN MESSAGE INPUT DIALOG
    @Override
    public void onClick(final View v) {

        final Profile8Edit outer = holder.outer;

        final String currentTalk = outer.talkCode;

        if (outer.saveDialog != null)
            outer.saveDialog.dismiss();

        final LinearLayout linearly = (LinearLayout) View.inflate(Profile8Edit.instance, R.layout.cus_dialog_intro, null);

        final EditText edtMessage = linearly.findViewById(R.id.edtMessage);
        // The current message is preloaded so the user edits it rather than retyping it.
        edtMessage.setText(currentTalk);
        final Button cancelButton = linearly.findViewById(R.id.bt_left);
        final Button okButton = linearly.findViewById(R.id.bt_right);

        cancelButton.setOnClickListener(new DismissDialogListener(outer));
        // The listener gets the EditText itself, not its text, so it can read whatever has been
        // typed when OK is pressed.
        okButton.setOnClickListener(new TalkInputClickListener(outer, edtMessage));

        // saveDialog is set here, after the button listeners are created, so those listeners find
        // this dialog in saveDialog.
        outer.saveDialog = new Dialog(Profile8Edit.instance);
        outer.saveDialog.setCancelable(true);
        outer.saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        outer.saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        outer.saveDialog.setContentView(linearly);
        outer.saveDialog.show();
    }
}

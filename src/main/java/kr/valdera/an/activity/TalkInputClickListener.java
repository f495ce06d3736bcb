/*
 * Validates and saves the profile's talk text from a text field. The trimmed input must be 4 to
 * 300 characters long. Otherwise an alert showing the current length appears, and its confirm
 * button refocuses the field. Valid text goes to a ProfileSaveTask under the key "talk".
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import kr.valdera.an.R;

public final class TalkInputClickListener implements View.OnClickListener {
    public final Profile8Edit edit;
    public final EditText input;

    public TalkInputClickListener(final Profile8Edit edit, final EditText input) {
        this.edit = edit;
        this.input = input;
    }

    @Override
    public final void onClick(final View v) {
        String value = input.getText().toString().trim();
        // Example: "abc" has length 3 and fails, so the message ends with the now_length text
        // formatted with 3. "abcd" has length 4 and is saved.
        if (value.length() < 4 || value.length() > 300) {
            String message = edit.getString(R.string.info_3_300) + " " + String.format(edit.getString(R.string.now_length), value.length());
            new AlertDialog.Builder(Profile8Edit.instance).setTitle(R.string.infor).setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        input.requestFocus();
                    }
                }).show();
        } else {
            edit.new ProfileSaveTask().execute(new String[]{"talk", value});
        }
    }
}

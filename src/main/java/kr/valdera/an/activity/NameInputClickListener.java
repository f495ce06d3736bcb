/*
 * Validates and saves the profile name from a text field. The trimmed text must be 3 to 15
 * characters long. Otherwise an alert is shown and its confirm button refocuses the field. A valid
 * name goes to a ProfileSaveTask under the key "name".
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import kr.valdera.an.R;

public final class NameInputClickListener implements View.OnClickListener {
    public final Profile8Edit edit;
    public final EditText input;

    public NameInputClickListener(final Profile8Edit edit, final EditText input) {
        this.edit = edit;
        this.input = input;
    }

    @Override
    public final void onClick(View v) {
        String value = input.getText().toString().trim();
        // Example: "  ab " trims to "ab", whose length 2 triggers the alert. "abc" (length 3) and
        // a 15-character name are both accepted.
        if (value.length() < 3 || value.length() > 15) {
            new AlertDialog.Builder(Profile8Edit.instance).setTitle(R.string.infor)
                .setMessage(edit.getString(R.string.info_3_20)).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        input.requestFocus();
                    }
                }).show();
        } else {
            edit.new ProfileSaveTask().execute(new String[]{"name", value});
        }
    }
}

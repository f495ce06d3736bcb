/*
 * Click handler for a typed login value. Input that is empty after trimming shows an info alert
 * whose confirm button puts focus back on the field. Any other input starts a LoginTask with type
 * "D".
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import kr.valdera.an.R;

public final class LoginSnsSubmitClick implements View.OnClickListener {

    public final Login8Sns loginActivity;
    public final EditText textField;

    public LoginSnsSubmitClick(Login8Sns activity, EditText field) {
        this.loginActivity = activity;
        this.textField = field;
    }

    @Override
    public final void onClick(View v) {
        String input = textField.getText().toString().trim();
        if (input.length() == 0) {
            AlertDialog errorBox = new AlertDialog.Builder(Login8Sns.instance)
                    .setTitle(R.string.infor)
                    .setMessage(R.string.login_access_hint)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dlg, int btnId) {
                            textField.requestFocus();
                        }
                    })
                    .create();
            errorBox.show();
            // getButton is called after show(), because the alert's buttons are built only when
            // the dialog is created on show.
            errorBox.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
            return;
        }
        // The arguments follow the same shape as the Facebook login: a type letter, the
        // identifier, then three empty strings.
        loginActivity.new LoginTask().execute("D", input, "", "", "");
    }
}

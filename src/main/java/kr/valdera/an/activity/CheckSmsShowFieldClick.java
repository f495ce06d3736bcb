/*
 * Dialog button handler for the SMS call task that shows the activity's authentication layout and
 * moves focus into its input field.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;
import android.view.View;

public final class CheckSmsShowFieldClick implements DialogInterface.OnClickListener {
    public final Check8SMS.SmsCallTask owner;

    public CheckSmsShowFieldClick(Check8SMS.SmsCallTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        owner.outer.authLayout.setVisibility(View.VISIBLE);
        owner.outer.authInput.requestFocus();
    }
}

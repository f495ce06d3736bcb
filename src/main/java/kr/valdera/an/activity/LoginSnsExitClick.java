/*
 * Dialog button handler that finishes the social-login activity that owns the login-check task.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class LoginSnsExitClick implements DialogInterface.OnClickListener {

    public final Login8Sns.LoginCheckTask owner;

    public LoginSnsExitClick(Login8Sns.LoginCheckTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        owner.outer.finish();
    }
}

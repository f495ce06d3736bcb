package kr.valdera.an.activity;

import android.content.DialogInterface;

import kr.valdera.an.MainAsiaActivity;

/**
 * Closes this screen, then the whole app.
 */
public final class UserManageExitClick implements DialogInterface.OnClickListener {
    public final User8Manage.UserManageTask owner;

    public UserManageExitClick(User8Manage.UserManageTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        owner.outer.finish();
        MainAsiaActivity.finishApp();
    }
}

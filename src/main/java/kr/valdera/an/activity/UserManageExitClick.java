/*
 * Dialog button handler for the withdraw task that finishes the user-management activity and then
 * calls MainAsiaActivity.finishApp.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.ac8.User8Manage;

public final class UserManageExitClick implements DialogInterface.OnClickListener {
    public final User8Manage.WithdrawTask owner;

    public UserManageExitClick(User8Manage.WithdrawTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        owner.outer.finish();
        MainAsiaActivity.finishApp();
    }
}

/*
 * Dialog button handler for the profile-save task that logs the user out through AppUtil and then
 * finishes the nickname join activity.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

import app.ads.AppUtil;

public final class JoinNicknameExitClick implements DialogInterface.OnClickListener {
    public final Join8ProfileNick.SaveProfileTask owner;

    public JoinNicknameExitClick(Join8ProfileNick.SaveProfileTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        AppUtil.logout(Join8ProfileNick.instance);
        owner.outer.finish();
    }
}

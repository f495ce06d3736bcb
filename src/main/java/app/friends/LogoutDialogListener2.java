/*
 * Logs the user out through AppUtil with UserLikeFragment's hostActivity as context, then calls
 * MainAsiaActivity.finishApp.
 */
package app.friends;

import android.content.DialogInterface;

import kr.valdera.an.MainAsiaActivity;

import app.ads.AppUtil;

public final class LogoutDialogListener2 implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int whichButton) {
        AppUtil.logout(UserLikeFragment.hostActivity);
        MainAsiaActivity.finishApp();
    }
}

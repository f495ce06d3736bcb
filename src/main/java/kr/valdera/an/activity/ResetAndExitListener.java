package kr.valdera.an.activity;

import android.content.DialogInterface;

import kr.valdera.an.MainAsiaActivity;
import app.ads.AppUtil;

/**
 * Clears the session, closes the main screen and finishes the profile editor.
 */
public final class ResetAndExitListener implements DialogInterface.OnClickListener {

    public final Profile8Edit.ProfileLoadTask host;

    public ResetAndExitListener(Profile8Edit.ProfileLoadTask host) {
        this.host = host;
    }

    /**
     * Every click clears the session, then closes the main screen, then this editor, in that order
     * and with no condition.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtil.logout(Profile8Edit.instance);
        MainAsiaActivity.finishApp();
        host.outer.finish();
    }
}

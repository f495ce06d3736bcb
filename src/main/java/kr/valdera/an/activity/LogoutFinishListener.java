/*
 * Dialog button handler that logs the user out through AppUtil and closes the main activity via
 * MainAsiaActivity.finishApp. It then finishes the profile view screen that owns the load task.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

import kr.valdera.an.MainAsiaActivity;
import app.ads.AppUtil;

public final class LogoutFinishListener implements DialogInterface.OnClickListener {

    public final Profile8View.profileLoad host;

    public LogoutFinishListener(final Profile8View.profileLoad host) {
        this.host = host;
    }

    @Override
    public final void onClick(
        final DialogInterface dialog1, final int which1
    ) {
        AppUtil.logout(Profile8View.instance);
        MainAsiaActivity.finishApp();
        host.host.finish();
    }
}

/*
 * Dialog button handler that logs the user out through BangFragment's shared activity, then closes
 * the app through MainAsiaActivity.
 */
package app.friends;

import android.content.DialogInterface;

import kr.valdera.an.MainAsiaActivity;
import app.ads.AppUtil;

public final class CloseAppDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        AppUtil.logout(BangFragment.activity);

        MainAsiaActivity.finishApp();
    }
}

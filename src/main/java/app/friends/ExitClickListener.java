/*
 * On a dialog button press, logs out using LinkFragment's static activity, then ends the app
 * through MainAsiaActivity.
 */
package app.friends;

import android.content.DialogInterface;

import app.ads.AppUtil;
import kr.valdera.an.MainAsiaActivity;

public final class ExitClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        androidx.fragment.app.FragmentActivity activity = app.friends.LinkFragment.activity;
        AppUtil.logout(activity);
        MainAsiaActivity.finishApp();
    }
}

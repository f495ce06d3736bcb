/*
 * On a dialog button press, logs out using UserListFragment's static activity, then ends the app
 * through MainAsiaActivity.
 */
package app.friends;

import android.content.DialogInterface;

import app.ads.AppUtil;
import kr.valdera.an.MainAsiaActivity;

public final class ConfirmExitClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        androidx.fragment.app.FragmentActivity activity = app.friends.UserListFragment.hostActivity;
        AppUtil.logout(activity);
        MainAsiaActivity.finishApp();
    }
}

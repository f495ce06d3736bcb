/*
 * Dialog button handler that logs the user out through AppUtil using UserListFragment's static
 * host activity, then asks MainAsiaActivity to finish the app.
 */
package app.friends;

import android.content.DialogInterface;

import app.ads.AppUtil;
import kr.valdera.an.MainAsiaActivity;

// UserListFragment
public final class ClearSessionClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppUtil.logout(UserListFragment.hostActivity);
        MainAsiaActivity.finishApp();
    }
}

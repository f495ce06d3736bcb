/*
 * Logs out using UserLikeFragment's static host activity, then ends the app through
 * MainAsiaActivity.finishApp().
 */
package app.friends;

import android.content.DialogInterface;

import app.ads.AppUtil;

import kr.valdera.an.MainAsiaActivity;

public final class LogoutDialogListener implements DialogInterface.OnClickListener{
	@Override public final void onClick(DialogInterface dialog, int arg1){ AppUtil.logout(UserLikeFragment.hostActivity); MainAsiaActivity.finishApp(); }
}

/*
 * Dialog button handler that logs out through AppUtil using the static Profile8Edit instance. It
 * then calls MainAsiaActivity.finishApp and finally finishes the activity held by the given
 * ProfileSaveTask.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

import app.ads.AppUtil;
import kr.valdera.an.MainAsiaActivity;

public final class ProfileLogoutListener implements DialogInterface.OnClickListener {

	public final Profile8Edit.ProfileSaveTask task;
	public ProfileLogoutListener(Profile8Edit.ProfileSaveTask task) { this.task = task; }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppUtil.logout(Profile8Edit.instance);
		MainAsiaActivity.finishApp();
		task.activity.finish();
	}
	
}

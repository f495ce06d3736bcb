package app.friends;

import android.content.DialogInterface;

import app.ads.AppUtil;
import kr.valdera.an.MainAsiaActivity;

public final class ExitConfirmListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Logs out via UserListFragment2's shared host activity, then finishes the app.
		AppUtil.logout(UserListFragment2.hostActivity);
		MainAsiaActivity.finishApp();
	}
	
}

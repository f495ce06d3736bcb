package app.friends;

import android.content.DialogInterface;

import app.ads.AppUtil;
import kr.valdera.an.MainAsiaActivity;

public final class ExitConfirmListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Logs out via UserGridFragment's shared host activity, then finishes the app.
		AppUtil.logout(UserGridFragment.hostActivity);
		MainAsiaActivity.finishApp();
	}
	
}

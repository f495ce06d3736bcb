package app.friends;

import android.content.DialogInterface;

import app.ads.AppUtil;
import kr.valdera.an.MainAsiaActivity;

public final class LogoutConfirmListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Logs out through GiftSentListFragment's shared activity, then finishes the whole app.
		AppUtil.logout(GiftSentListFragment.activity);
		MainAsiaActivity.finishApp();
	}
	
}

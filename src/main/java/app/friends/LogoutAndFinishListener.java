/*
 * On click, logs the user out through GiftFragment's static host activity and ends the app via
 * MainAsiaActivity, then finishes the gift fragment's own activity.
 */
package app.friends;

import android.content.DialogInterface;

import app.ads.AppUtil;

import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;

public final class LogoutAndFinishListener implements DialogInterface.OnClickListener{ 
	public final GiftFragment.SendGiftTask holder; public LogoutAndFinishListener(GiftFragment.SendGiftTask holder){ this.holder=holder; }
	@Override public final void onClick(DialogInterface dialog, int btn){ 
		AppUtil.logout(GiftFragment.hostActivity);
		MainAsiaActivity.finishApp();
		holder.outer.getActivity().finish();
		// The transition is applied right after finish() so that it animates this activity's exit.
		holder.outer.getActivity().overridePendingTransition(R.anim.e_none, R.anim.s_down);
	} 
}

package app.friends;

import android.content.DialogInterface;

import app.ads.AppUtil;

import kr.valdera.an.MainAsiaActivity;

/**
 * Logs out through FriendListFragment's static context, then ends the whole app.
 */
public final class SignOutConfirmListener implements DialogInterface.OnClickListener{ @Override public final void onClick(DialogInterface dialog, int btn){ AppUtil.logout(FriendListFragment.context); MainAsiaActivity.finishApp(); } }

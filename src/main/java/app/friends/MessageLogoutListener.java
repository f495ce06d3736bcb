package app.friends;

import android.content.DialogInterface;

import app.ads.AppUtil;

import kr.valdera.an.MainAsiaActivity;

/**
 * Logs out through GiftReceivedListFragment's static activity, then ends the app.
 */
public final class MessageLogoutListener implements DialogInterface.OnClickListener{ @Override public final void onClick(DialogInterface dialog, int btn){ AppUtil.logout(GiftReceivedListFragment.activity); MainAsiaActivity.finishApp(); } }

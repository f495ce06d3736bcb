/*
 * Logs out through UserListFragment's static host activity, then ends the whole app via
 * MainAsiaActivity.finishApp().
 */
package app.friends;

import android.content.DialogInterface;

import app.ads.AppUtil;

import kr.valdera.an.MainAsiaActivity;

public final class PaymentLogoutListener implements DialogInterface.OnClickListener{ @Override public final void onClick(DialogInterface arg0, int arg1){ AppUtil.logout(UserListFragment.hostActivity);  MainAsiaActivity.finishApp(); } }

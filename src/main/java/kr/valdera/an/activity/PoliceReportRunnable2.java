/*
 * Opens the Police8Report screen for the user shown in the Profile8View held by
 * PoliceTouchListener2. It sends an empty bang_sno, its userSno and the gcm_fuser_name entry of
 * its chatExtras, and the listener runs it as the end action of its release animation.
 */
package kr.valdera.an.activity;

import android.content.Intent;

public final class PoliceReportRunnable2 implements Runnable
{

    public final void run()
    {
        Intent intent = new Intent(touchListener.profile, Police8Report.class);
        intent.putExtra("bang_sno", "");
        intent.putExtra("user_sno2", touchListener.profile.userSno);
        intent.putExtra("user_name", touchListener.profile.chatExtras.getString("gcm_fuser_name"));
        touchListener.profile.startActivity(intent);
    }

    public PoliceReportRunnable2(PoliceTouchListener2 policetouchlistener2)
    {
        touchListener = policetouchlistener2;
    }

    public final PoliceTouchListener2 touchListener;
}

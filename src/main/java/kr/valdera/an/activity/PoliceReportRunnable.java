/*
 * Opens the Police8Report screen for the user shown in the listener's Profile8View. It sends an
 * empty bang_sno, that screen's userSno and the name kept in its chatExtras, and
 * PoliceTouchListener runs it when its release animation ends.
 */
package kr.valdera.an.activity;

import android.content.Intent;

public final class PoliceReportRunnable implements Runnable
{

    public final void run()
    {
        Intent intent = new Intent(touchListener.profile, Police8Report.class);
        intent.putExtra("bang_sno", "");
        intent.putExtra("user_sno2", touchListener.profile.userSno);
        intent.putExtra("user_name", touchListener.profile.chatExtras.getString("gcm_fuser_name"));
        touchListener.profile.startActivity(intent);
    }

    public PoliceReportRunnable(PoliceTouchListener policetouchlistener)
    {
        touchListener = policetouchlistener;
    }

    public final PoliceTouchListener touchListener;
}

/*
 * Animates a pressed view and reports the profile after release. Down lowers X and Y scale by 0.2
 * over 100 ms, for example from 1 to 0.8. Up cancels that, restores scale 1 over 60 ms and runs
 * PoliceReportRunnable, which reads profile, when the Y animation ends. Cancel only restores
 * scale, and other actions return false, leaving the event unconsumed.
 */
package kr.valdera.an.activity;

import android.view.MotionEvent;
import android.view.View;

public final class PoliceTouchListener
    implements android.view.View.OnTouchListener
{

    public final boolean onTouch(final View v, MotionEvent motionevent)
    {
        if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
        {
            v.animate().scaleXBy(-0.2F).setDuration(100L).start();
            v.animate().scaleYBy(-0.2F).setDuration(100L).start();
        } else
        if(motionevent.getAction() == MotionEvent.ACTION_UP)
        {
            v.animate().cancel();
            v.animate().scaleX(1.0F).setDuration(60L).start();
            v.animate().scaleY(1.0F).setDuration(60L).withEndAction(new PoliceReportRunnable(this)).start();
        } else
        if(motionevent.getAction() == MotionEvent.ACTION_CANCEL)
        {
            v.animate().cancel();
            v.animate().scaleX(1.0F).scaleY(1.0F).setDuration(60L).start();
        } else
        {
            return false;
        }
        return true;
    }

    public PoliceTouchListener(Profile8View profile8view)
    {
        profile = profile8view;
    }

    public final Profile8View profile;
}

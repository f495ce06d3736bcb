package ui;

import android.view.MotionEvent;
import android.view.View;

/** Keeps the event page still: drags are swallowed, taps reach the page. */
public final class EventTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}

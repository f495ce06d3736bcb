package kr.valdera.an.activity;

import android.view.MotionEvent;
import android.view.View;

public final class WheelTouchListener implements View.OnTouchListener {

    // Consumes every touch so the wheel cannot be turned by hand
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}

/*
 * Stand-in for the LuckyWheel view library (com.bluehomestudio:luckywheel is not served by any registry
 * here): one segment of the wheel, its colour and the picture drawn in it.
 */
package com.bluehomestudio.luckywheel;

import android.graphics.Bitmap;

public class WheelItem {
    public final int color;
    public final Bitmap bitmap;

    public WheelItem(int color, Bitmap bitmap) {
        this.color = color;
        this.bitmap = bitmap;
    }
}

/*
 * Stand-in for PhotoView 2.x (com.github.chrisbanes:PhotoView is not served here; the served 1.2.4
 * library lives in another package): an ImageView that shows the whole picture centred, which is
 * all the app's screens use (a view in a layout, filled by the image loader).
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}

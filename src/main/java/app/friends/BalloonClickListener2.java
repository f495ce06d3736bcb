/*
 * Shows the balloon above the layout on each click. Both are given at construction and do not
 * change afterwards.
 */
package app.friends;

import android.view.View;
import android.widget.LinearLayout;

import com.skydoves.balloon.Balloon;

public final class BalloonClickListener2 implements View.OnClickListener {
    public final Balloon balloon;
    public final LinearLayout layout;

    public BalloonClickListener2(final Balloon balloon, LinearLayout view2) {
        this.balloon = balloon;
        this.layout = view2;
    }

    @Override
    public void onClick(final View v) {
        balloon.showAlignTop(layout);
    }
}

/*
 * Shows a Balloon popup aligned above a fixed LinearLayout each time the attached view is clicked;
 * the balloon and layout are both set at construction.
 */
package app.friends;

import android.view.View;
import android.widget.LinearLayout;

import com.skydoves.balloon.Balloon;

public final class BalloonShowClickListener2 implements View.OnClickListener {

    public final Balloon balloon;
    public final LinearLayout layout;

    public BalloonShowClickListener2(final Balloon theBalloon, final LinearLayout theLayout) {
        balloon = theBalloon;
        layout = theLayout;
    }


    @Override
    public final void onClick(final View view) {
        balloon.showAlignTop(layout);
    }

}

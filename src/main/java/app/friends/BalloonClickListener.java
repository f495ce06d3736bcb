/*
 * Shows the stored balloon above the stored layout whenever the attached view is clicked; the
 * clicked view itself is not used.
 */
package app.friends;

import android.view.View;
import android.widget.LinearLayout;

import com.skydoves.balloon.Balloon;

public final class BalloonClickListener implements View.OnClickListener {
    public final Balloon balloon;
    public final LinearLayout layout;

    public BalloonClickListener(Balloon balloon, LinearLayout layout) {
        this.balloon = balloon; this.layout = layout;
    }

    @Override
    public final void onClick(View ignored) {
        balloon.showAlignTop(layout);
    }
}

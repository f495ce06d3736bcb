/*
 * Click handler that shows the held balloon above the held LinearLayout on every click. The
 * clicked view is ignored.
 */
package app.friends;

import android.view.View;
import android.widget.LinearLayout;

import com.skydoves.balloon.Balloon;

public final class BalloonLayoutTapListener implements View.OnClickListener {
    public final Balloon balloon;
    public final LinearLayout anchor;

    public BalloonLayoutTapListener(Balloon balloon, LinearLayout linearLayout) {
        this.balloon = balloon;
        this.anchor = linearLayout;
    }

    @Override
    public final void onClick(View view) {
        // The balloon is placed relative to anchor, so the listener can sit on a view other than
        // the anchor.
        this.balloon.showAlignTop(this.anchor);
    }
}

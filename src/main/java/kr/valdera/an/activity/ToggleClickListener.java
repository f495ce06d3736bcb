/*
 * Click handler for an expandable history row. It reads the HistoryItem from the clicked view's
 * tag, flips the item's expanded flag, shows or hides the detail layout with a 400 ms fade and
 * swaps the indicator icon. Because the state lives on the item, not in the listener, a row drawn
 * again keeps the item's flag.
 */
package kr.valdera.an.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.valdera.an.R;
import model.HistoryItem;

public final class ToggleClickListener implements View.OnClickListener {
    public final LinearLayout detailLayout;
    public final ImageView indicator;

    public ToggleClickListener(LinearLayout detailLayout, ImageView indicator) {
        this.detailLayout = detailLayout;
        this.indicator = indicator;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view must be a LinearLayout whose tag is a HistoryItem, as HistoryAdapter
        // sets up; any other view fails the cast.
        HistoryItem item = (HistoryItem) ((LinearLayout) v).getTag();
        Animation a;
        if (item.expanded) {
            a = new AlphaAnimation(1.0f, 0.0f);
            a.setDuration(400L);
            // Visibility changes at once; the fade animation is only attached to the layout.
            this.detailLayout.setVisibility(View.GONE);
            this.detailLayout.setAnimation(a);
            this.indicator.setImageResource(R.drawable.icon_bullet);
            item.expanded = false;
        } else {
            a = new AlphaAnimation(0.0f, 1.0f);
            a.setDuration(400L);
            this.detailLayout.setVisibility(View.VISIBLE);
            this.detailLayout.setAnimation(a);
            this.indicator.setImageResource(R.drawable.icon_bullet2);
            // The next click on this row takes the collapse branch.
            item.expanded = true;
        }
    }
}

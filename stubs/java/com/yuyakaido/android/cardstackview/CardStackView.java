/*
 * Stand-in for the card-stack-view library (com.yuyakaido.android:card-stack-view is not served
 * here). Written from what Card8Activity calls: a RecyclerView that stacks its cards and swipes the
 * top one, by drag or by swipe(), reporting each swipe to a CardStackListener.
 */
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The card stack; its layout manager must be a CardStackLayoutManager. */
public class CardStackView extends RecyclerView {
    public CardStackView(Context context) {
        super(context);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Swipes the top card away as the manager's swipe animation setting says. */
    public void swipe() {
        if (getLayoutManager() instanceof CardStackLayoutManager) {
            ((CardStackLayoutManager) getLayoutManager()).swipeTop();
        }
    }
}

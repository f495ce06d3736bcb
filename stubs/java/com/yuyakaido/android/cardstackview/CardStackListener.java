/*
 * Stand-in for the card-stack-view library (com.yuyakaido.android:card-stack-view is not served
 * here). Written from what Card8Activity calls: a RecyclerView that stacks its cards and swipes the
 * top one, by drag or by swipe(), reporting each swipe to a CardStackListener.
 */
package com.yuyakaido.android.cardstackview;

import android.view.View;

/** Told about the top card: dragged, swiped away, back in place, shown and gone. */
public interface CardStackListener {
    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardCanceled();

    void onCardAppeared(View view, int position);

    void onCardDisappeared(View view, int position);
}

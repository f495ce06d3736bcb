/*
 * Stand-in for the card-stack-view library (com.yuyakaido.android:card-stack-view is not served
 * here). Written from what Card8Activity calls: a RecyclerView that stacks its cards and swipes the
 * top one, by drag or by swipe(), reporting each swipe to a CardStackListener.
 */
package com.yuyakaido.android.cardstackview;

/** Whether the top card may be swiped, by code (swipe()) and by dragging, or not at all. */
public enum SwipeableMethod {
    AutomaticAndManual, None
}

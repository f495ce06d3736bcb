/*
 * Stand-in for the card-stack-view library (com.yuyakaido.android:card-stack-view is not served
 * here). Written from what Card8Activity calls: a RecyclerView that stacks its cards and swipes the
 * top one, by drag or by swipe(), reporting each swipe to a CardStackListener.
 */
package com.yuyakaido.android.cardstackview;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The way a card leaves the stack. */
public enum Direction {
    Left, Right, Top, Bottom;

    public static final List<Direction> HORIZONTAL = Collections.unmodifiableList(Arrays.asList(Left, Right));
}

/*
 * Stand-in for the card-stack-view library (com.yuyakaido.android:card-stack-view is not served
 * here). Written from what Card8Activity calls: a RecyclerView that stacks its cards and swipes the
 * top one, by drag or by swipe(), reporting each swipe to a CardStackListener.
 */
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lays out up to visibleCount cards on top of each other, the top card last, the others scaled
 * down and shifted towards stackFrom. The top card follows a horizontal drag; let go past the swipe
 * threshold it leaves the stack, otherwise it returns. swipe() sends it away with an animation.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private final Context context;
    private final CardStackListener listener;

    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8f;
    private float scaleInterval = 0.95f;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20f;
    private List<Direction> directions = Direction.HORIZONTAL;
    private boolean canScrollHorizontal = true;
    private SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    private Interpolator overlayInterpolator = new LinearInterpolator();
    private SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();

    private int topPosition;
    private int appearedPosition = -1;
    private float dragX;
    private boolean swiping;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setStackFrom(StackFrom stackFrom) { this.stackFrom = stackFrom; }

    public void setVisibleCount(int visibleCount) { this.visibleCount = visibleCount; }

    public void setTranslationInterval(float dp) { this.translationInterval = dp; }

    public void setScaleInterval(float scaleInterval) { this.scaleInterval = scaleInterval; }

    public void setSwipeThreshold(float swipeThreshold) { this.swipeThreshold = swipeThreshold; }

    public void setMaxDegree(float maxDegree) { this.maxDegree = maxDegree; }

    public void setDirections(List<Direction> directions) { this.directions = directions; }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) { this.canScrollHorizontal = canScrollHorizontal; }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) { this.swipeableMethod = swipeableMethod; }

    public void setOverlayInterpolator(Interpolator overlayInterpolator) { this.overlayInterpolator = overlayInterpolator; }

    public void setSwipeAnimationSetting(SwipeAnimationSetting setting) { this.swipeAnimationSetting = setting; }

    /** The adapter position of the card on top; after a swipe it is the next card's. */
    public int getTopPosition() {
        return topPosition;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int last = Math.min(topPosition + visibleCount, state.getItemCount());
        float density = context.getResources().getDisplayMetrics().density;
        for (int position = last - 1; position >= topPosition; position--) {
            View card = recycler.getViewForPosition(position);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            layoutDecoratedWithMargins(card, getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            int index = position - topPosition;
            float scale = 1f - index * (1f - scaleInterval);
            float shift = index * translationInterval * density;
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationY(stackFrom == StackFrom.Bottom ? shift : 0f);
            card.setTranslationX(index == 0 ? dragX : 0f);
            card.setRotation(index == 0 ? rotationFor(dragX) : 0f);
        }
        if (topPosition < state.getItemCount() && appearedPosition != topPosition && findViewByPosition(topPosition) != null) {
            appearedPosition = topPosition;
            listener.onCardAppeared(findViewByPosition(topPosition), topPosition);
        }
    }

    private float rotationFor(float x) {
        return getWidth() == 0 ? 0f : maxDegree * Math.max(-1f, Math.min(1f, x / getWidth()));
    }

    /**
     * Only horizontal drags move the top card in this stub, since it has no vertical scroll
     * support; the card-stack-view library can also follow vertical drags and swipe cards up or
     * down.
     */
    @Override
    public boolean canScrollHorizontally() {
        return canScrollHorizontal && swipeableMethod == SwipeableMethod.AutomaticAndManual && !swiping && topPosition < getItemCount();
    }

    /** A drag moves the top card with the finger and tilts it. */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View top = findViewByPosition(topPosition);
        if (top == null || swiping) {
            return 0;
        }
        dragX -= dx;
        top.setTranslationX(dragX);
        top.setRotation(rotationFor(dragX));
        float ratio = getWidth() == 0 ? 0f : Math.min(1f, Math.abs(dragX) / getWidth());
        listener.onCardDragging(dragX < 0 ? Direction.Left : Direction.Right, overlayInterpolator.getInterpolation(ratio));
        return dx;
    }

    /** When the drag ends the card leaves past the threshold (in an allowed direction) or goes back. */
    @Override
    public void onScrollStateChanged(int state) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || dragX == 0f || swiping) {
            return;
        }
        Direction direction = dragX < 0 ? Direction.Left : Direction.Right;
        View top = findViewByPosition(topPosition);
        if (top != null && getWidth() > 0 && Math.abs(dragX) / getWidth() >= swipeThreshold && directions.contains(direction)) {
            swipeAway(top, direction, swipeAnimationSetting.duration, swipeAnimationSetting.interpolator);
        } else {
            dragX = 0f;
            if (top != null) {
                top.animate().translationX(0f).rotation(0f).setDuration(150).start();
            }
            listener.onCardCanceled();
        }
    }

    void swipeTop() {
        View top = findViewByPosition(topPosition);
        if (top == null || swiping || swipeableMethod != SwipeableMethod.AutomaticAndManual) {
            return;
        }
        swipeAway(top, swipeAnimationSetting.direction, swipeAnimationSetting.duration, swipeAnimationSetting.interpolator);
    }

    private void swipeAway(final View card, final Direction direction, int duration, Interpolator interpolator) {
        swiping = true;
        float distance = 2f * Math.max(getWidth(), getHeight());
        card.animate()
                .translationX(direction == Direction.Left ? -distance : direction == Direction.Right ? distance : card.getTranslationX())
                .translationY(direction == Direction.Top ? -distance : direction == Direction.Bottom ? distance : card.getTranslationY())
                .rotation(direction == Direction.Left ? -maxDegree : direction == Direction.Right ? maxDegree : 0f)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        int gone = topPosition;
                        topPosition++;
                        dragX = 0f;
                        swiping = false;
                        listener.onCardDisappeared(card, gone);
                        listener.onCardSwiped(direction);
                        requestLayout();
                    }
                })
                .start();
    }
}

/*
 * Stand-in for the LuckyWheel view library (com.bluehomestudio:luckywheel is not served by any registry
 * here): a wheel of equal coloured segments, each with its picture, under a pointer at the top. Targets are
 * numbered from 1 in the order the items were added; rotateWheelTo(n) turns the wheel a few rounds and
 * stops with segment n under the pointer, then tells the listener.
 */
package com.bluehomestudio.luckywheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class LuckyWheel extends FrameLayout {
    private static final int ROUNDS = 5;
    private static final long SPIN_MS = 4000L;

    private final Disc disc;
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<WheelItem> items = new ArrayList<WheelItem>();
    private OnLuckyWheelReachTheTarget reachListener;
    private int target = 1;

    public LuckyWheel(Context context) {
        this(context, null);
    }

    public LuckyWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        pointerPaint.setColor(Color.parseColor("#D32F2F"));
        disc = new Disc(context);
        addView(disc, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addWheelItems(List<WheelItem> wheelItems) {
        items.addAll(wheelItems);
        disc.invalidate();
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setLuckyWheelReachTheTarget(OnLuckyWheelReachTheTarget listener) {
        this.reachListener = listener;
    }

    /** Turns the wheel until segment {@code number} (1 = first item) is under the pointer. */
    public void rotateWheelTo(int number) {
        target = number;
        if (items.isEmpty()) {
            return;
        }
        float sweep = 360f / items.size();
        float centre = (number - 1) * sweep + sweep / 2f;
        float current = disc.getRotation() % 360f;
        float end = disc.getRotation() - current + 360f * ROUNDS + (360f - centre);
        disc.animate().cancel();
        disc.animate().rotation(end).setDuration(SPIN_MS).setInterpolator(new DecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (reachListener != null) {
                            reachListener.onReachTarget();
                        }
                    }
                }).start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // the pointer over the top of the wheel
        float cx = getWidth() / 2f;
        float size = Math.min(getWidth(), getHeight()) / 14f;
        Path pointer = new Path();
        pointer.moveTo(cx - size, 0);
        pointer.lineTo(cx + size, 0);
        pointer.lineTo(cx, size * 1.8f);
        pointer.close();
        canvas.drawPath(pointer, pointerPaint);
    }

    /** The turning disc: one arc per item, clockwise from the top, with the item's picture in it. */
    private final class Disc extends View {
        private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint edge = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private final RectF picture = new RectF();

        Disc(Context context) {
            super(context);
            edge.setStyle(Paint.Style.STROKE);
            edge.setStrokeWidth(3f);
            edge.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (items.isEmpty()) {
                return;
            }
            float radius = Math.min(getWidth(), getHeight()) / 2f - 4f;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            float sweep = 360f / items.size();
            for (int i = 0; i < items.size(); i++) {
                WheelItem item = items.get(i);
                float start = -90f + i * sweep;
                fill.setColor(item.color);
                canvas.drawArc(oval, start, sweep, true, fill);
                canvas.drawArc(oval, start, sweep, true, edge);
                if (item.bitmap != null) {
                    double mid = Math.toRadians(start + sweep / 2f);
                    float px = cx + (float) (Math.cos(mid) * radius * 0.65);
                    float py = cy + (float) (Math.sin(mid) * radius * 0.65);
                    float half = radius / 6f;
                    picture.set(px - half, py - half, px + half, py + half);
                    canvas.drawBitmap(item.bitmap, null, picture, null);
                }
            }
        }
    }
}

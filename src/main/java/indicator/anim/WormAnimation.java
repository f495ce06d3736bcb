/*
 * Drives a worm-style indicator animation: value animators write a moving start or end coordinate
 * into a shared AnimValue and hand it to the listener on every frame. createRect builds the square
 * of half-size radius around (x1, y1). setProgress scrubs the animator set's child animators in
 * order, so a fraction of the total duration is spread across them.
 */
package indicator.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import manager.AnimationManager;
import model.AnimValue;

public class WormAnimation
        extends BaseAnimation
{
    public final AnimValue value = new AnimValue();

    public int x1, y1, radius;
    public boolean rightward;

    public WormAnimation(AnimationManager.ValueUpdateListener listener)
    {
        super(listener);
    }

    @Override
    public final Animator createAnimator()
    {
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());

        return set;
    }

    /**
     * With reverse the corners swap, so left exceeds right and top exceeds bottom: x1 = 10, y1 =
     * 10, radius = 5 gives (5, 5, 15, 15) normally and (15, 15, 5, 5) reversed.
     */
    public final Rect createRect(boolean reverse)
    {
        int left, top, right, bottom;

        if (reverse)
        {
            left = x1 + radius;
            top = y1 + radius;
            right = x1 - radius;
            bottom = y1 - radius;
        } else {
            left = x1 - radius;
            top = y1 - radius;
            right = x1 + radius;
            bottom = y1 + radius;
        }

        return new Rect(left, top, right, bottom);
    }

    public final ValueAnimator createValueAnimator(int from, int to, long duration, final boolean reverse, final AnimValue animValue)
    {
        final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                int value = (int) animation.getAnimatedValue();
                // When rightward equals reverse the frame moves the end edge, otherwise the start
                // edge; rightward true with reverse false updates start.
                if (rightward == reverse)
                    animValue.end = value;
                else
                    animValue.start = value;

                if (listener != null)
                    ((com.rd.a_2) listener).b(animValue);
            }
        };

        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(updateListener);

        return animator;
    }

    public final class Rect
    {
        public final int left, top, right, bottom;

        public Rect(int left, int top, int right, int bottom)
        {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    public WormAnimation setProgress(float progress)
    {
        if (animator == null) {
            return this;
        }

        // Play time is walked through the children in order, each taking up to its own duration.
        // Take a total of 300 with children of 200 and 100: progress 0.5 gives 150, so the first
        // is set to 150 and the second to 0. Progress 1.0 sets them to 200 and 100.
        long playTime = (long) (progress * duration);

        for (Animator anim : ((AnimatorSet) animator).getChildAnimations()) {
            ValueAnimator valueAnim = (ValueAnimator) anim;
            long duration = valueAnim.getDuration();

            if (playTime <= duration) {
                duration = playTime;
            }

            valueAnim.setCurrentPlayTime(duration);
            playTime -= duration;
        }

        return this;
    }
}

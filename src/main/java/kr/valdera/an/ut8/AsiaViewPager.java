package kr.valdera.an.ut8;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable photos: a pinch inside a page can make the pager's touch handling throw
 * IllegalArgumentException (pointer index out of range); that touch is then ignored.
 */
public class AsiaViewPager extends ViewPager {

    public AsiaViewPager(Context context) {
        super(context);
    }

    public AsiaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}

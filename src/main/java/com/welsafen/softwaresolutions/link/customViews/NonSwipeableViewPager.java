package com.welsafen.softwaresolutions.link.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that ignores swipes: pages change only through setCurrentItem, scrolled over
 * mDuration milliseconds by a PagerScroller.
 */
public class NonSwipeableViewPager extends ViewPager {
    // Read by PagerScroller on every scroll.
    int mDuration;

    public NonSwipeableViewPager(Context context) {
        super(context);
        setScroller();
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller();
    }

    public void setSwipeDurationAnimation(int duration) {
        mDuration = duration;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    // ViewPager keeps its Scroller private, so the PagerScroller is put in its place by reflection.
    private void setScroller() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new PagerScroller(this, getContext()));
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}

/*
 * ViewPager with its touch handling switched off, so pages change only when code sets them.
 */
package com.torrivel.library.widgets.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that cannot be swiped: pages change only through setCurrentItem (tabs).
 */
public class DisabledScrollViewPager extends ViewPager {

    public DisabledScrollViewPager(Context context) {
        super(context);
    }

    public DisabledScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves every touch to the child pages, so a horizontal drag never
        // turns into a page swipe.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false reports each event as unhandled, so the pager itself never drags.
        return false;
    }
}

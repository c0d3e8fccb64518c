/*
 * Tracks each gesture from its down point. Once horizontal travel passes the touch slop and
 * exceeds vertical travel, the layout stops intercepting for the rest of that gesture.
 */
package com.torrivel.library.widgets.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that leaves mostly sideways drags to its children (banners, pagers) instead
 * of taking them as a pull.
 */
public class XSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mSideways;

    public XSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public XSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system touch slop in pixels; smaller moves count as neither direction.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Each new gesture starts undecided.
                mSideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // Once a drag counts as sideways it stays so until the next down, even if it later
                // turns vertical; dx 20 and dy 10 with a slop of 16 mark it sideways.
                if (mSideways || (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY))) {
                    mSideways = true;
                    return false;
                }
                break;
        }
        // Down events and undecided moves still reach the refresh layout, so a vertical pull keeps
        // working.
        return super.onInterceptTouchEvent(ev);
    }
}

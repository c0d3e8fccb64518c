/*
 * ScrollView that forwards each change of its scroll offset to one optional listener, passing only
 * the new vertical position.
 */
package com.torrivel.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position to a listener.
 */
public class MyScrollView extends ScrollView {

    private ScrollChangedListener mScrollChangedListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollChangedListener(ScrollChangedListener scrollChangedListener) {
        // Holds one listener at a time: a later call replaces the previous one, and null stops the
        // reports.
        mScrollChangedListener = scrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollChangedListener != null) {
            // Only t, the new top offset in pixels, is passed on; the horizontal and old values
            // are dropped.
            mScrollChangedListener.onScrollChanged(t);
        }
    }

    public interface ScrollChangedListener {
        void onScrollChanged(int scrollY);
    }
}

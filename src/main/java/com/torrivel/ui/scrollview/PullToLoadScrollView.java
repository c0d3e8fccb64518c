/*
 * Passes scroll changes to one listener: onScroll on each change, then onTop at scroll 0 or
 * onBottom when the first child's bottom is visible. Nothing is reported while no listener is set.
 */
package com.torrivel.ui.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener of every scroll and of reaching its top or its bottom (where
 * the next page is loaded).
 */
public class PullToLoadScrollView extends ScrollView {

    private OnScrollListener mOnScrollListener;

    public PullToLoadScrollView(Context context) {
        super(context);
    }

    public PullToLoadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToLoadScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The scroll view itself. */
    public ScrollView getView() {
        return this;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener == null) {
            return;
        }
        mOnScrollListener.onScroll();
        // Checked after onScroll, so a listener sees the general callback first.
        if (t == 0) {
            mOnScrollListener.onTop();
        } else if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            mOnScrollListener.onBottom();
        }
    }

    public interface OnScrollListener {
        void onScroll();

        void onTop();

        void onBottom();
    }
}

/*
 * Tells PullableLayout when the grid's edges are reached. canPullDown holds when the first item is
 * fully shown at the top padding, and canPullUp when the last item's bottom lies within the bottom
 * padding. An empty grid allows both, and setCanPullUp can switch pull-up off.
 */
package com.torrivel.library.pullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView inside a PullableLayout: pulls down at its top, up at its bottom (unless turned off).
 */
public class PullableGridView extends GridView implements Pullable {

    private boolean mCanPullUp = true;

    public PullableGridView(Context context) {
        super(context);
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanPullUp(boolean canPullUp) {
        mCanPullUp = canPullUp;
    }

    @Override
    public boolean canPullDown() {
        return getCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0) != null
                && getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean canPullUp() {
        if (!mCanPullUp) {
            return false;
        }
        if (getCount() == 0) {
            return true;
        }
        // Child indexes count only the visible children, so the last visible item is child
        // lastVisible minus firstVisible, e.g. positions 8 to 14 give child 6.
        View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        return getLastVisiblePosition() == getCount() - 1 && last != null
                && last.getBottom() <= getHeight() - getPaddingBottom();
    }
}

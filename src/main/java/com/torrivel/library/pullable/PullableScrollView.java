/*
 * Reports to PullableLayout that it can be pulled down when scrolled to the very top. It can be
 * pulled up when scrolled to the bottom or when it is empty, unless setCanPullUp turned pull-up
 * off.
 */
package com.torrivel.library.pullable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView inside a PullableLayout: pulls down at its top, up at its bottom (unless turned off).
 */
public class PullableScrollView extends ScrollView implements Pullable {

    private boolean mCanPullUp = true;

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanPullUp(boolean canPullUp) {
        mCanPullUp = canPullUp;
    }

    @Override
    public boolean canPullDown() {
        return getScrollY() == 0;
    }

    @Override
    public boolean canPullUp() {
        // The bottom is reached once the scroll Y is at least the child's height minus the view's
        // height, e.g. 1500 minus 800 gives 700.
        return mCanPullUp && (getChildCount() == 0 || getScrollY() >= getChildAt(0).getHeight() - getHeight());
    }
}

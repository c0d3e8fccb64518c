/*
 * The constructor builds a vertical ScrollView holding a LinearLayout whose first child is the
 * header FrameLayout, and inflates the three attribute layouts into it. onFinishInflate then moves
 * the XML children after them. onInterceptTouchEvent takes a gesture only when the scroll view is
 * at its top and the finger has moved down farther than the touch slop. onTouchEvent then sets the
 * header to its rest height plus half the drag, and resets it on up or cancel.
 */
package com.torrivel.library.pullzoom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.torrivel.library.R;

/**
 * A scroll view whose header (the zoomView layout with the headerView layout over it) grows while
 * the content is pulled down at its top, so the zoom image enlarges, and snaps back on release.
 * The contentView layout, then any children given in the layout, follow the header. The three
 * layouts come from the attributes of the same names.
 */
public class PullToZoomScrollViewEx extends LinearLayout {

    private final InternalScrollView mRootView;
    private final LinearLayout mScrollContent;
    private final FrameLayout mHeaderContainer;
    private final int mTouchSlop;
    private int mHeaderHeight;
    private float mStartY;
    private boolean mZooming;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The touch slop is the platform's minimum move that counts as a drag, so taps and small
        // jitters still reach the content.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRootView = new InternalScrollView(context);
        mRootView.setFillViewport(true);
        LinearLayout scrollContent = new LinearLayout(context);
        mScrollContent = scrollContent;
        scrollContent.setOrientation(VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        // WRAP_CONTENT lets the header take its children's height until setHeaderViewSize or a
        // zoom sets a fixed one.
        scrollContent.addView(mHeaderContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
        int zoomView = a.getResourceId(R.styleable.PullToZoomView_zoomView, 0);
        int headerView = a.getResourceId(R.styleable.PullToZoomView_headerView, 0);
        int contentView = a.getResourceId(R.styleable.PullToZoomView_contentView, 0);
        a.recycle();
        // A missing attribute gives id 0 and that layout is skipped. zoomView is added before
        // headerView, so the header draws over the zoom image.
        if (zoomView != 0) {
            mHeaderContainer.addView(inflater.inflate(zoomView, mHeaderContainer, false));
        }
        if (headerView != 0) {
            mHeaderContainer.addView(inflater.inflate(headerView, mHeaderContainer, false));
        }
        if (contentView != 0) {
            scrollContent.addView(inflater.inflate(contentView, scrollContent, false));
        }
        mRootView.addView(scrollContent, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Views given as children in the layout go into the content, after the header. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Index 0 is the scroll view added in the constructor, and inflated XML children come
        // after it. Taking index 1 repeatedly moves them into the content in their order.
        while (getChildCount() > 1) {
            View child = getChildAt(1);
            removeViewAt(1);
            mScrollContent.addView(child);
        }
    }

    /**
     * Sets the header's size at rest.
     */
    public void setHeaderViewSize(int width, int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
        // Zooming grows from this height, and a release returns to it.
        mHeaderHeight = height;
    }

    public ScrollView getPullRootView() {
        return mRootView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mZooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move from the very top starts zooming. An upward move, or any
                // move while scrolled, leaves the event to the scroll view.
                if (mRootView.getScrollY() == 0 && ev.getY() - mStartY > mTouchSlop) {
                    mZooming = true;
                    // With no size set, the first zoom records the laid-out header height as the
                    // rest height and keeps it for later gestures.
                    if (mHeaderHeight <= 0) {
                        mHeaderHeight = mHeaderContainer.getHeight();
                    }
                    return true;
                }
                break;
        }
        // Down events and other moves are not intercepted, so the scroll view and content keep
        // receiving them.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mZooming) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Adds half the drag measured from the down point, e.g. a 300px drag on a 400px
                // header gives 550. A drag back above the start clamps to the rest height.
                setHeaderHeight(mHeaderHeight + (int) Math.max(0, (ev.getY() - mStartY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mZooming = false;
                // Snaps back at once, with no animation.
                setHeaderHeight(mHeaderHeight);
                return true;
        }
        // While zooming, every other event is consumed too, so none reaches the base handler
        // mid-gesture.
        return true;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }

    /**
     * The scroll view inside, which tells a listener of its scrolls.
     */
    public static class InternalScrollView extends ScrollView {

        private OnScrollViewChangedListener mOnScrollViewChangedListener;

        public InternalScrollView(Context context) {
            super(context);
        }

        public void setOnScrollViewChangedListener(OnScrollViewChangedListener listener) {
            mOnScrollViewChangedListener = listener;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Forwards every scroll change with both the old and new positions, after ScrollView
            // has handled it.
            super.onScrollChanged(l, t, oldl, oldt);
            if (mOnScrollViewChangedListener != null) {
                mOnScrollViewChangedListener.onInternalScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    public interface OnScrollViewChangedListener {
        void onInternalScrollChanged(int left, int top, int oldLeft, int oldTop);
    }
}

/*
 * Adds paging to PLAListView by listening to its own scroll events. The view records the scroll
 * state and, when a user scroll brings the last row into view, sets a loading flag, shows the
 * spinner footer and calls the listener. The flag blocks further requests until the caller ends
 * the page with onLoadMoreComplete(), which hides the spinner again, and setCanLoadMore(false)
 * turns requests off.
 */
package com.torrivel.library.widgets.pla;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * PLAListView that asks its listener for the next page when a scroll reaches the last row, showing
 * a spinner footer until onLoadMoreComplete(). No request is made while one is running or after
 * setCanLoadMore(false).
 */
public class PLALoadMoreListView extends PLAListView implements AbsListView.OnScrollListener {

    private OnLoadMoreListener mOnLoadMoreListener;
    private View mFooter;
    private boolean mIsLoadingMore;
    private boolean mCanLoadMore = true;
    /**
     * Starts idle, so onScroll calls made during layout, before any touch scroll, never request a
     * page.
     */
    private int mScrollState = SCROLL_STATE_IDLE;

    public PLALoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public PLALoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PLALoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        FrameLayout footer = new FrameLayout(context);
        ProgressBar progress = new ProgressBar(context);
        footer.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Only the spinner is hidden and shown later; the FrameLayout around it stays in the list
        // as a non-selectable footer.
        mFooter = progress;
        mFooter.setVisibility(GONE);
        addFooterView(footer, null, false);
        // Registered through super so this view is its own scroll listener; the state and position
        // checks below need these callbacks.
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    public void onLoadMoreComplete() {
        mIsLoadingMore = false;
        mFooter.setVisibility(GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Because of the idle check, a list that reaches its end only through layout asks for
        // nothing until the user scrolls.
        if (mOnLoadMoreListener == null || !mCanLoadMore || mIsLoadingMore || mScrollState == SCROLL_STATE_IDLE) {
            return;
        }
        // Example: 20 rows in total with 6 visible from row 14 gives 14 + 6 >= 20, so a page is
        // requested; when every row fits on screen, visibleItemCount equals totalItemCount and
        // nothing is requested.
        if (visibleItemCount < totalItemCount && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before the listener is called, so a scroll callback that arrives during
            // onLoadMore cannot request a second page.
            mIsLoadingMore = true;
            mFooter.setVisibility(VISIBLE);
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}

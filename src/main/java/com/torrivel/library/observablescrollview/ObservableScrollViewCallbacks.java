package com.torrivel.library.observablescrollview;

public interface ObservableScrollViewCallbacks {
    /**
     * Called when the ListView or GridView is scrolled.
     * @param scrollY The current scroll position, which is same with {@link android.widget.AbsListView#getScrollY()} of ListView.
     * @param firstScroll True only when the user scrolls the ListView for the first time after the touch-down motion event.
     * @param dragging True only when the user is scrolling the ListView.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * Called when the touch-down motion event is occurred.
     * <p/>
     * Note this callback will be called when the ViewPager is jugded as
     * doesn't pass down the event to the ListView.
     * The {@link #onUpOrCancelMotionEvent} will be called in this orientation,
     * but {@link #onScrollChanged} won't happen.
     */
    void onDownMotionEvent();

    /**
     * Called when the touch-up or cancel motion event is occurred.
     *
     * @param scrollState {@link ScrollState#UP} when the ListView will be scrolled to bring
     *                    the nearest child upward.{@link ScrollState#DOWN} when it will be
     *                    scrolled to bring downward. {@link ScrollState#STOP} when the viewpager doesn't pass
     *                    down the event to the ListView
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}

/*
 * Callback that fills a swipe menu with its items when asked.
 */
package com.torrivel.ui.swipelist;

public interface SwipeMenuCreator {

    /**
     * create menu.
     */
    void create(SwipeMenu swipeMenu);
}

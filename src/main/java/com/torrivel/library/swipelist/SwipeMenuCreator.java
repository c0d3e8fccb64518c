/*
 * Callback that builds the contents of a given SwipeMenu.
 */
package com.torrivel.library.swipelist;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}

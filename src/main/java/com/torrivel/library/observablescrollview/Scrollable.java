package com.torrivel.library.observablescrollview;

import android.view.ViewGroup;

/**
 * An interface implementation of which means {@link #setScrollViewCallbacks(ObservableScrollViewCallbacks)} is provided,
 * so you can set a callback to the view which implements this interface.
 */
public interface Scrollable {

    @Deprecated
    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

	void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener);

	void addScrollViewCallbacks(ObservableScrollViewCallbacks listener);

	void scrollVerticallyTo(int y);

	int getCurrentScrollY();

	/**
	 * <p>
	 * It is the implementation of ViewPager's OnPageChangeListener. When you
	 * use ViewPager in combination with ObservableScrollView or
	 * ObservableListView, you should disable touch interaction while the ViewPager is scrolling.
	 * </p>
	 *
	 * @param viewGroup
	 *            View-group containing the scrollable UI. This is a paret of
	 *            scrollable UI in the hierarchy.
	 */
	public void setTouchInterceptionViewGroup(ViewGroup viewGroup);

	public void clearScrollViewCallbacks();
}

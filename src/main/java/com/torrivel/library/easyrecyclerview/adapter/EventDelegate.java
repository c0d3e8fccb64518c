/*
 * Declares the data and load-more operations an adapter delegates: adding data, stopping, pausing,
 * resuming, clearing, and setting the more, no-more and error views.
 */
package com.torrivel.library.easyrecyclerview.adapter;

import android.view.View;

public interface EventDelegate {

	public void addData(int length);

	public void stopLoadMore();

	public void pauseLoadMore();

	public void resumeLoadMore();

	public void clear();

	public void setMore(View view, RecyclerArrayAdapter.OnLoadMoreListener listener);

	public void setNoMore(View view);

	public void setErrorMore(View view);
	
}

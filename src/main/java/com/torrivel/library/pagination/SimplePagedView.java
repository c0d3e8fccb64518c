/*
 * View receiving the first page, each later page, and a no-more-pages signal.
 */
package com.torrivel.library.pagination;

import com.torrivel.library.base.BaseView;

import java.util.ArrayList;

public interface SimplePagedView<T> extends BaseView {

	public void firstPage(ArrayList<T> datas);

    public void nextPage(ArrayList<T> datas);
	
	public void noMore();
}

package com.torrivel.library.pagination;

/**
 * 简单分页
 */
public abstract class SimplePagedPresenter {

	/**
	 * 当前页码
	 */
	protected int currentPage;
	/**
	 * 每页数据
	 */
	protected int pageSize;
	
}

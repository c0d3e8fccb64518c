package com.torrivel.library.pullzoom;

import android.content.res.TypedArray;
import android.view.View;

/**
 * 下拉缩放View的接口;
 * 内部包含RootView、Header View和Zoom View
 */
public interface IPullToZoom<T extends View> {

	/**
	 * 判断当前是否正在缩放;
	 * 
	 * @return true 当前缩放; false: 没有在缩放
	 */
	public boolean isZooming();

	/**
	 * 缩放功能是否启用
	 */
	public boolean isPullToZoomEnabled();

	/**
	 * 标志位, 用于判断Header View是否需要隐藏
	 */
	public boolean isHideHeader();

	/**
	 * 是否启用视差效果
	 */
	public boolean isParallax();

	/**
	 * 获得RootView
	 */
	public T getPullRootView();

	/**
	 * 获得Header View
	 */
	public View getHeaderView();

	/**
	 * 获得Zoom View
	 */
	public View getZoomView();

	/**
	 * 用于处理TypedArray中的值;
	 * 
	 * @param a
	 */
	public void handleStyledAttributes(TypedArray a);
}

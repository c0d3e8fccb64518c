/*
 * Groups five single-purpose enums as nested types; each constant is a signal with no data, and
 * collection events have added and cancelled states.
 */
package com.torrivel.yipai.event;

public class Events {
	
	/**
	 * 登陆事件
	 */
	public static enum LoginEvent {
		LOGIN;
	}
	
	/**
	 * 刷新事件
	 */
	public static enum RefreshEvent {
		REFRESH;
	}

	/**
	 * 打赏事件
	 */
	public static enum DonateEvent {
		COMPLETE;
	}
	
	/**
	 * 拍品收藏事件
	 */
	public static enum AuctionEvent {
		COLLECTED, COLLECT_CANCELED;
	}
	
	/**
	 * 商品收藏事件
	 */
	public static enum ProductEvent {
		COLLECTED, COLLECT_CANCELED;
	}
	
}

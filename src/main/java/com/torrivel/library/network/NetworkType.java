package com.torrivel.library.network;

/**
 * 网络类型
 */
public final class NetworkType {

	/**
	 * wifi联网
	 */
	public static final int WIFI = 1000;
	/**
	 * 中国移动net联网
	 */
	public static final int CMNET = 1001;
	/**
	 * 中国移动wap联网
	 */
	public static final int CMWAP = 1002;
	/**
	 * 无网络
	 */
	public static final int NONE = 1003;

}

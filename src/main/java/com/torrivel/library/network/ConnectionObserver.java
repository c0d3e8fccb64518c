package com.torrivel.library.network;

/**
 * 网络状态监听。继承此类并重写需要的回调。
 */
public class ConnectionObserver {
	/**
	 * 断网监听
	 */
	public void onNetDisconnect() {
	}

	/**
	 * 连接网络时监听
	 */
	public void onNetConnected() {
	}

}

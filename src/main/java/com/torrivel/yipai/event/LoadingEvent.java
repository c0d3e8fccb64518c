/*
 * Carries a public int action; the class defines SHOW_LOADING and HIDE_LOADING, but the
 * constructor stores any int.
 */
package com.torrivel.yipai.event;

public class LoadingEvent {
	
	public static final int SHOW_LOADING = 0x01;
	public static final int HIDE_LOADING = 0x02;

	public int action;
	
	public LoadingEvent(int action){
		this.action = action;
	}

}

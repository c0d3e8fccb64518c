/*
 * Carries a public int action; the class defines ACTION_SHOW and ACTION_HIDE, but the constructor
 * stores any int.
 */
package com.torrivel.yipai.event;

public class MaskMgrEvent {
    
	public static final int ACTION_SHOW = 0x01;
	
	public static final int ACTION_HIDE = 0x02;
	
	public int action;
	
	public MaskMgrEvent(int action){
		this.action = action;
	}
	
}

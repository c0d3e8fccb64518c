/*
 * Wraps a PushMessage in a private field with a getter only, so the event's reference cannot be
 * replaced.
 */
package com.torrivel.yipai.event;

import com.torrivel.yipai.db.entity.PushMessage;

public class ReadMessageEvent {

	private PushMessage message;
	
	public PushMessage getMessage(){
		return message;
	}
	
	public ReadMessageEvent(PushMessage message){
		this.message = message;
	}
	
}

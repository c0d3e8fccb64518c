/*
 * Wraps a boxed Long message id, readable through getMsgId; the constructor accepts null
 * unchecked.
 */
package com.torrivel.yipai.event;

public class DeleteMessageEvent {
	
	private Long msgId;
	
	public Long getMsgId(){
		return msgId;
	}
	
	public DeleteMessageEvent(Long msgId){
		this.msgId = msgId;
	}

}

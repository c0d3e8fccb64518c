/*
 * Empty class whose instances carry no data, so only the type matters.
 */
package com.torrivel.yipai.event;

public class ChatMsgClearEvent {
	
}

/*
 * Carries one public int userId, copied from the constructor argument.
 */
package com.torrivel.yipai.event;

public class FollowEvent {

	public int userId;

	public FollowEvent(int id) {
		this.userId = id;
	}
	
}

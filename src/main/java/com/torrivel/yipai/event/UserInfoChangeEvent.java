/*
 * Wraps a UserResp in a private field with a getter only; the constructor stores the reference it
 * is given.
 */
package com.torrivel.yipai.event;

import com.torrivel.yipai.biz.v2.resp.UserResp;

public class UserInfoChangeEvent {

	private UserResp user;
	
	public UserInfoChangeEvent(UserResp user) {
		this.user = user;
	}
	
	public UserResp getUser() {
		return user;
	}
}

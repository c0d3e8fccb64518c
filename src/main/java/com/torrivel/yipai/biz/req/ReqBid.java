/*
 * Carries one bid's user id, nickname, artwork id and float price as public fields filled by the
 * constructor.
 */
package com.torrivel.yipai.biz.req;

public class ReqBid {
	public ReqBid(String userId, String nickname, String artworkId, float price) {
		this.userId = userId;
		this.nickname = nickname;
		this.artworkId = artworkId;
		this.price = price;
	}

	public String userId;
	public String nickname;
	public String artworkId;

	public float price;
}

/*
 * Carries a comment's text and target post id as package-private fields.
 */
package com.torrivel.yipai.biz.req;

public class ReqComment {
	String content;
	String postId;

	public ReqComment(String content, String postId) {
		this.content = content;
		this.postId = postId;
	}
}

/*
 * Holds one post with its author, type, images, text, comments, like count and the current user's
 * vote, and tracks the like state locally. isFavored reads the vote's score; addFavor and
 * cancelFavor set it to 1 or 0 and move loved by one, creating a Vote the first time. Both inner
 * classes are non-static, so each Vote or Comment is tied to an enclosing PostEntity.
 */
package com.torrivel.yipai.biz.entity;

import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.biz.v2.resp.UserResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class PostEntity implements Serializable {
	public static final String OFFICIAL = "official";

	public String _id;
	public UserResp author;
	public String type;

	public ArrayList<String> images;
	public String title;
	public String summary;
	/**
	 * A private UserResp kept separate from the public author field; nothing here links the two.
	 */
	private UserResp userId;
	public String content;

	public ArrayList<Comment> comments;
	public Date createTime;
	/**
	 * Changed only by addFavor and cancelFavor, one step per call; neither checks the current
	 * score, so two addFavor calls raise it by 2.
	 */
	public int loved;
	public Vote myVote;

	public class Vote implements Serializable {
		public String _id;
		public String userId;
		public int score;
		public Date updateTime;


	}

	public class Comment implements Serializable {
		public String _id;
		public UserResp author;
		public String content;
		public Date createTime;

		public Comment() {
		}

		public Comment(String _id, UserResp author, String content, Date createTime) {
			this._id = _id;
			this.author = author;
			this.content = content;
			this.createTime = createTime;
		}


	}


	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public ArrayList<String> getImages() {
		return images;
	}

	public void setImages(ArrayList<String> images) {
		this.images = images;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}


	public boolean isOfficial() {
		// Example: a type of "official" gives true; any other text gives false.
		return !StringUtils.isEmpty(type) && type.equals(OFFICIAL);
	}

	public UserResp getUserId() {
		return userId;
	}

	public void setUserId(UserResp userId) {
		this.userId = userId;
	}

	public boolean isFavored() {

		// True only when a vote exists and its score is exactly 1; a missing vote or score 0 gives
		// false.
		return myVote != null && myVote.score == 1;
	}

	public void cancelFavor() {
		// Creates a Vote on demand so a post with no earlier vote can still be toggled; the new
		// Vote has only its score set.
		if (myVote == null) {
			myVote = new Vote();
		}
		myVote.score = 0;
		// Example: loved 5 with score 1 becomes loved 4 with score 0.
		loved--;
	}

	public void addFavor() {
		if (myVote == null) {
			myVote = new Vote();
		}
		myVote.score = 1;
		loved++;
	}
}

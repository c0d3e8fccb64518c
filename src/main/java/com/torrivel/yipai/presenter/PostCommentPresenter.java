/*
 * Handles the comments screen for one post: it loads the post's comments and likes and sends new
 * comments. Every request uses the id of the PostResp given at construction, so that post must be
 * non-null.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.CommentResp;
import com.torrivel.yiqu.data.PostResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.view.PostCommentView;

import java.io.IOException;

public class PostCommentPresenter {
	private Context context;
	private PostCommentView view;
	private PostResp post;

	public PostCommentPresenter(Context context, PostCommentView view, PostResp post) {
		this.context = context;
		this.view = view;
		this.post = post;
	}

	/**
	 * On success the new comment is built locally from the current user, the sent content and the
	 * server's time, so the view can add it without reloading the list. A failure and a refused
	 * request both call showError with an empty string and then fail.
	 */
	public void sendComment(final String content) {
		ApiClient.getInst().postCommentAdd(post.getId(), content, new GsonRespCallback<Void>() {

			@Override
			protected void onFail(Request request, IOException e) {
				view.showError("");
				view.fail();
			}

			@Override
			public void onResp(BaseResp<Void> resp) {
				if (resp.isSuccess()) {
					view.addComment(new CommentResp(App.getCurrentUser(), content, resp.serverTime));
				} else {
					view.showError("");
					view.fail();
				}
			}
		});
	}

	/**
	 * Failures and unsuccessful responses are ignored, leaving the view's comment list as it was.
	 */
	public void loadData() {
		ApiClient.getInst().postComments(post.getId(), new GsonRespCallback<CommentResp>() {

			@Override
			protected void onFail(Request request, IOException e) {
			}

			@Override
			public void onResp(BaseResp<CommentResp> resp) {
				if (resp.isSuccess()) {
					view.render(resp.datalist);
				}

			}
		});
	}

	/**
	 * Works the same way as loadData, but for the users who liked the post.
	 */
	public void loadLikes() {
		ApiClient.getInst().postLikes(post.getId(), new GsonRespCallback<UserResp>() {

			@Override
			protected void onFail(Request request, IOException e) {
			}

			@Override
			public void onResp(BaseResp<UserResp> resp) {
				if (resp.isSuccess()) {
					view.renderLikes(resp.datalist);
				}
			}
		});
	}
}

/*
 * Drives a post's detail screen: it fetches the post, toggles its favourite state and loads share
 * parameters. The held PostResp decides the toggle direction and supplies the id for favouring and
 * sharing. loadData fetches by the id passed in and hands the result to the view without storing
 * it, so setPost is how the held post is replaced.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.torrivel.payshare.ShareParam;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yiqu.data.PostResp;
import com.torrivel.yipai.view.PostDetailView;

import java.io.IOException;

public class PostDetailPresenter {
	private Context context;
	private PostDetailView view;
	private PostResp post;

	
	public PostDetailPresenter(Context context, PostDetailView view, PostResp post) {
		this.context = context;
		this.view = view;
		this.post = post;
	}
	
	/**
	 * Failures and responses without data leave the view unchanged.
	 */
	public void loadData(final int postId) {
		ApiClient.getInst().postInfo(postId, new GsonRespCallback<PostResp>() {
			
			@Override
			protected void onFail(Request request, IOException e) {
			}
			
			@Override
			public void onResp(BaseResp<PostResp> resp) {
				if (null != resp.data)
				view.render(resp.data);
			}
		});
	}

	public PostResp getPost() {
		return post;
	}

	public void setPost(PostResp post) {
		this.post = post;
	}

	public void toggleFavor() {
		// The direction is chosen from the held post's current state. That state changes only
		// after the server confirms, so a failed or refused request leaves isFavored as it was,
		// and the next call tries the same action again.
		if (post.isFavored()) {
			// cancel favor
			ApiClient.getInst().favorDelete(post.getId(), Constants.FavorType.TYPE_POST, new GsonRespCallback<Void>() {

				@Override
				protected void onFail(Request request, IOException e) {
				}

				@Override
				public void onResp(BaseResp<Void> resp) {
					if (resp.isSuccess()) {
						post.cancelFavor();
						view.cancelFavorSuss();
					}
				}
			});
		} else {
			// do favor
			ApiClient.getInst().favor(post.getId(), Constants.FavorType.TYPE_POST, new GsonRespCallback<Void>() {

				@Override
				protected void onFail(Request request, IOException e) {
				}

				@Override
				public void onResp(BaseResp<Void> resp) {
					if (resp.isSuccess()) {
						post.addFavor();
						view.favorSuss();
					}
				}
			});
		}
	}

	public void share() {
		// A failure and a response without data both show the same toast.
		ApiClient.getInst().shareParams(post.getId(), "post", new GsonRespCallback<ShareParam>(){

			@Override
			protected void onFail(Request request, IOException e) {
				view.showToast("分享失败!");
			}

			@Override
			public void onResp(BaseResp<ShareParam> resp) {
				if(null != resp && null != resp.data){
					view.showShareBoard(resp.data);
				}else{
					view.showToast("分享失败!");
				}
			}
			
		});
	}
}

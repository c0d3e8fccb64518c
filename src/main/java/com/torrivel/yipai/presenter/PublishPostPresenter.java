/*
 * Pages through the posts of one author id for a SimplePagedView, eight per request. initLoad
 * resets paging and shows page one, and nextPage appends later pages. nextPage must be given the
 * same id, since one offset and one end flag are shared by every id.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yiqu.data.PostResp;

import java.io.IOException;
import java.net.UnknownHostException;

public class PublishPostPresenter {
	/**
	 * Request size and offset step. A page shorter than this ends paging.
	 */
	private int pageSize=8;
	private int offset=0;
	private boolean noMore=false;
	private Context context = null;
	private SimplePagedView view;
	private static final int START_OFFSET = 0;

	public PublishPostPresenter(Context context, SimplePagedView view) {
		this.context = context;
		this.view = view;
	}

	public void initLoad(int id) {
		restore();
		ApiClient.getInst().masterPosts(id, START_OFFSET,pageSize, new GsonRespCallback<PostResp>() {

			@Override
			protected void onFail(Request request, IOException e) {
				if(e instanceof UnknownHostException){
					view.showNetError();
				}
			}

			@Override
			public void onResp(BaseResp<PostResp> resp) {
				// The first page is shown as received. A short first page does not set noMore, so
				// the next nextPage still requests offset 8.
				view.firstPage(resp.datalist);
			}

		});
	}

	private void restore(){
		offset=START_OFFSET;
		noMore=false;
	}

	public void nextPage(int id) {
		if(noMore){
			view.noMore();
			return;
		}else{
			// The offset advances before the request and is rolled back on failure.
			offset+=pageSize;
			final int requested=offset;

			ApiClient.getInst().masterPosts(id, offset,pageSize, new GsonRespCallback<PostResp>() {

				@Override
				protected void onFail(Request request, IOException e) {
					// Rolled back only if no reset happened in the meantime, so a failed request
					// at 16 returns the offset to 8. Only an unknown host is shown to the view.
					if(offset==requested){
						offset-=pageSize;
					}
					if(e instanceof UnknownHostException){
						view.showNetError();
					}
				}

				@Override
				public void onResp(BaseResp<PostResp> resp) {
					// A missing list, or a page that arrives after the end flag was set, ends
					// paging instead of being appended.
					if(resp.datalist==null||noMore){
						noMore=true;
						view.noMore();
					}else{
						if(resp.datalist.size()<pageSize){
							noMore=true;
						}
						view.nextPage(resp.datalist);
					}
				}
			});
		}

	}
}

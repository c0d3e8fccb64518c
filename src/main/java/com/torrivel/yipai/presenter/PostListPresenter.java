/*
 * Pages through the general post list for a SimplePagedView, ten posts per request. initLoad
 * resets the offset and end flag and shows the first page. nextPage then appends later pages until
 * a short or empty page sets noMore.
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

public class PostListPresenter {
	private Context context;
	private SimplePagedView view;
	private int offset = START_OFFSET;
	private boolean noMore = false;

	private static final int START_OFFSET = 0;
	/**
	 * Page size, used both as the request limit and as the step for the offset.
	 */
	private static final int max = 10;

	public PostListPresenter(Context context, SimplePagedView view) {
		this.context = context;
		this.view = view;
	}

	public void initLoad() {
		restore();
		ApiClient.getInst().posts(offset, max, new GsonRespCallback<PostResp>() {

			// Any failure ends paging in the view, and only an unknown host also shows the network
			// error. The noMore field itself is not set here.
			@Override
			protected void onFail(Request request, IOException e) {
				if(e instanceof UnknownHostException){
					view.showNetError();
				}
				view.noMore();
			}

			@Override
			public void onResp(BaseResp<PostResp> resp) {
				// A null response, a null list or an empty list all end paging. For example, 0
				// items sets noMore without calling firstPage.
				if (null == resp || null == resp.datalist || resp.datalist.size() == 0) {
					noMore = true;
					view.noMore();
					return;
				}
				if (resp.datalist.size() < max) {
					noMore = true;
				}
				view.firstPage(resp.datalist);
			}
		});
	}

	private void restore() {
		offset = START_OFFSET;
		noMore = false;
	}

	public void nextPage() {
		if (noMore) {
			view.noMore();
			return;
		}
		// The offset advances before the request, e.g. from 0 to 10 for the second page, and goes
		// back if the request fails.
		offset += max;
		final int requestOffset = offset;
		ApiClient.getInst().posts(offset, max, new GsonRespCallback<PostResp>() {

			@Override
			protected void onFail(Request request, IOException e) {
				// The rollback is skipped if initLoad reset the offset while this request was
				// pending, so a request at 20 that fails after a reset leaves the offset at 0.
				// Failures are not reported to the view.
				if (offset == requestOffset) {
					offset -= max;
				}
			}

			@Override
			public void onResp(BaseResp<PostResp> resp) {
				if (null == resp || null == resp.datalist || resp.datalist.size() == 0) {
					noMore = true;
					view.noMore();
					return;
				}
				if (resp.datalist.size() < max) {
					noMore = true;
				}
				view.nextPage(resp.datalist);
			}
		});

	}
}

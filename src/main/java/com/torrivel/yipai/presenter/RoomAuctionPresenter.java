/*
 * Keeps a context and a SimpleView with paging values (offset 0, max 100) and a status of
 * "prepare". loadData takes a room id, and its body is empty, so it sends no request.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.torrivel.yipai.view.SimpleView;

public class RoomAuctionPresenter {
	private Context context;
	private int offset = 0;
	private int max = 100;
	private String status="prepare";
	private SimpleView view;
	public RoomAuctionPresenter(Context context, SimpleView view) {
		this.context = context;
		this.view = view;
	}

	public void loadData(String room_id) {
	}

}

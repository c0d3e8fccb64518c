/*
 * Shows an auction's bid records in a list. The extras supply the auction id, and
 * initViewsAndEvents builds the row adapter and asks BiddingRecordPresenter for the list while a
 * loading indicator shows. The presenter answers through render, which either fills the adapter or
 * swaps in the empty view. The adapter is the only holder of the shown rows, and each render call
 * replaces its contents wholesale.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.widgets.GlideCircleTransform;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.BiddingV2;
import com.torrivel.yipai.presenter.BiddingRecordPresenter;
import com.torrivel.yipai.view.BiddingRecordView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 竞拍记录
 */
public class BiddingRecordActivity extends BaseToolbarActivity implements BiddingRecordView {
	@Bind(R.id.bid_record_list)
	ListView                    bidRecordList;
	@Bind(R.id.common_none)
	LinearLayout                commonNone;
	private ArrayList<BiddingV2> biddings;
	private int                  auctionId;
	private BiddingRecordPresenter presenter;
	private BasicAdapter<BiddingV2> biddingAdapter;

	/**
	 * Only one source is read: when KEY_AUCTION_BID is present, KEY_AUCTION_ID is ignored, and
	 * with neither key the activity finishes.
	 */
	@Override protected void getBundleExtras(Bundle extras) {
		if (extras.containsKey("KEY_AUCTION_BID")) {
			biddings = (ArrayList<BiddingV2>) extras.getSerializable("KEY_AUCTION_BID");
			Collections.reverse(biddings);
		} else if (extras.containsKey("KEY_AUCTION_ID")) {
			auctionId = extras.getInt("KEY_AUCTION_ID");
		} else {
			finish();
		}
	}

	@Override protected void initViewsAndEvents() {
		setTitle("出价记录");
		presenter = new BiddingRecordPresenter(this, this);
		// Each row shows a circle-cropped avatar with a placeholder until it loads, the nickname,
		// the price to two decimals (12.5 becomes ¥12.50) and the creation time.
		biddingAdapter = new BasicAdapter<BiddingV2>(this, R.layout.item_bidding_record) {
			@Override protected void render(ViewHolder holder, final BiddingV2 item, int position) {
				Glide.with(BiddingRecordActivity.this)
						.load(item.getLogo())
						.placeholder(R.drawable.img_head)
						.transform(new GlideCircleTransform(BiddingRecordActivity.this))
						.into((ImageView) holder.getSubView(R.id.bid_record_avatar));

				holder.setText(R.id.bid_record_name, item.getNickname());
				holder.setText(R.id.bid_record_price, String.format("¥%.2f", item.getPrice()));
				holder.setText(R.id.bid_record_time, DateTimeUtils.format(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

				// Both branches set a color because row views are recycled; without the else
				// branch, a reused view that had been row 0 would keep the red price.
				if (position == 0) {
					((TextView) holder.getSubView(R.id.bid_record_price)).setTextColor(ContextCompat.getColor(mContext, R
							.color.v3_red));
				} else {
					((TextView) holder.getSubView(R.id.bid_record_price)).setTextColor(ContextCompat.getColor(mContext, R
							.color.v3_text_special));
				}
			}
		};
		bidRecordList.setAdapter(biddingAdapter);

		// The indicator is cleared in render, which the presenter calls back with the result.
		if (biddings != null) {
			render(biddings);
		} else {
			showLoading();
			presenter.getBiddingList(auctionId);
		}
	}

	@Override protected int getContentViewLayoutID() {
		return R.layout.activity_bidding_record;
	}

	@Override protected boolean displayHomeAsUpEnabled() {
		return true;
	}

	@Override protected boolean homeButtonEnabled() {
		return true;
	}

	@Override public void render(ArrayList<BiddingV2> result) {
		// A callback that arrives after the activity began finishing touches no views.
		if(isFinishing())return;
		hideLoading();
		bidRecordList.setVisibility(View.VISIBLE);
		commonNone.setVisibility(View.GONE);
		// A null or empty result leaves the adapter untouched and shows the common_none view
		// instead of the list.
		if (isFinishing() || result == null || result.size() == 0) {
			bidRecordList.setVisibility(View.GONE);
			commonNone.setVisibility(View.VISIBLE);
			return;
		}
		// Clearing before adding makes each result replace the list rather than extend it.
		biddingAdapter.getDataList().clear();
		biddingAdapter.getDataList().addAll(result);
		biddingAdapter.notifyDataSetChanged();
	}


}

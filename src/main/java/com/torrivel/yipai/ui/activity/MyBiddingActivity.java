/*
 * Lists the user's bids page by page. MyBiddingPresenter loads the data and answers through
 * firstPage, nextPage or noMore, while pull-to-refresh and reaching the list end call initLoad and
 * nextPage on it. firstPage rebuilds the adapter list and nextPage extends it; an empty first page
 * instead shows a footer that leads back to the home page. Rows still in bidding run a countdown
 * based on the presenter's server time, and when one ends the whole list is reloaded a second
 * later. mHandler and noneView carry state across these callbacks.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;

import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.widgets.countdown.CountdownView;
import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.library.widgets.pla.PLAAdapterView;
import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.BiddingItem;
import com.torrivel.yipai.event.ChangePageEvent;
import com.torrivel.yipai.presenter.MyBiddingPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

public class MyBiddingActivity extends BaseToolbarActivity implements SimplePagedView<BiddingItem>,
		SwipeRefreshLayout.OnRefreshListener, PLALoadMoreListView.OnLoadMoreListener {
	@Bind(R.id.list_view_bid_auctions)
	PLALoadMoreListView listViewBidAuctions;
	@Bind(R.id.swipe_refresh_layout)
	XSwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Created together with the activity, so its delayed runnables run on that same thread one
	 * second after being posted.
	 */
	private Handler mHandler = new Handler();

	private MyBiddingPresenter presenter;
	private BasicAdapter<BiddingItem> adapter;
	/**
	 * The footer shown for an empty first page; it is null whenever no footer is attached.
	 */
	private View noneView;

	@Override
	protected void initViewsAndEvents() {
		setCenterTitle("我的竞拍");
		presenter = new MyBiddingPresenter(this, this);

		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.v3_red));
		listViewBidAuctions.setOnLoadMoreListener(this);
		// The spinner shows before the first request starts, and firstPage turns it off.
		swipeRefreshLayout.setRefreshing(true);
		adapter = new BasicAdapter<BiddingItem>(this, R.layout.item_my_bidding) {
			@Override
			protected void render(ViewHolder holder, BiddingItem item, final int position) {
				holder.setImage(R.id.bid_auction_img, R.drawable.img_nopaipin, item.getImg());
				holder.setText(R.id.bid_auction_name, item.getName());
				// The price is shown with two decimals, e.g. 12.5 becomes ¥12.50.
				holder.setText(R.id.bid_price, String.format("¥%.2f", item.getPrice()));

				// Results OUT, FIRST and FAIL each show one matching badge; any other value falls
				// through to the success badge, and exactly one of the four is always visible.
				if (item.getResult() == Constants.BiddingResult.OUT) {
					holder.visible(R.id.status_biding_out);
					holder.gone(R.id.status_biding_fail);
					holder.gone(R.id.status_biding_first);
					holder.gone(R.id.status_biding_success);
				} else if (item.getResult() == Constants.BiddingResult.FIRST) {
					holder.visible(R.id.status_biding_first);
					holder.gone(R.id.status_biding_fail);
					holder.gone(R.id.status_biding_out);
					holder.gone(R.id.status_biding_success);
				} else if (item.getResult() == Constants.BiddingResult.FAIL) {
					holder.visible(R.id.status_biding_fail);
					holder.gone(R.id.status_biding_first);
					holder.gone(R.id.status_biding_out);
					holder.gone(R.id.status_biding_success);
				} else {
					holder.visible(R.id.status_biding_success);
					holder.gone(R.id.status_biding_fail);
					holder.gone(R.id.status_biding_out);
					holder.gone(R.id.status_biding_first);
				}
				//BIDDINGV2竞拍中，其他为已结束
				if (item.getStatus() == Constants.AuctionStatus.BIDDINGV2) {
					// The close time is parsed with the pattern yyyy-MM-dd HH:mm:ss and compared
					// against presenter.getServerTime(), so the countdown follows the server's
					// clock rather than the device's.
					Date dateTime = DateTimeUtils.parser(item.getTrueCloseTime(), "yyyy-MM-dd HH:mm:ss");
					long diff = DateTimeUtils.diff(presenter.getServerTime(), dateTime);
					CountdownView countdownView = (CountdownView) holder.getSubView(R.id.count_down_text);
					countdownView.start(diff);
					// When a countdown reaches its end, initLoad is posted for one second later so
					// the reloaded list shows the new result.
					countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
						@Override
						public void onEnd(CountdownView cv) {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									presenter.initLoad();
								}
							},1000);
						}
					});

					holder.visible(R.id.count_down_text_prefix);
					holder.visible(R.id.count_down_text);
					holder.gone(R.id.close_time);
				} else {
					// Any status other than BIDDINGV2 shows fixed ended text and hides both
					// countdown views, since a reused row may still show them from a bidding item.
					holder.setText(R.id.close_time, "已结束");

					holder.gone(R.id.count_down_text);
					holder.gone(R.id.count_down_text_prefix);
					holder.visible(R.id.close_time);
				}
			}
		};
		listViewBidAuctions.setOnItemClickListener(new PLAAdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLAAdapterView<?> parent, View view, int position, long id) {
				// The clicked position is looked up in the adapter by goAuctionDetail.
				goAuctionDetail(position);
			}
		});
		listViewBidAuctions.setAdapter(adapter);

		hideEmpty();
		presenter.initLoad();
	}

	public void goAuctionDetail(final int position) {
		// If getItem returns null, no screen is opened.
		BiddingItem item = adapter.getItem(position);
		if (item != null) {
			final Bundle bundle = new Bundle();
			// The detail screen receives only the auction id, under KEY_AUCTION_ID.
			bundle.putInt("KEY_AUCTION_ID", item.getId());
			go(AuctionDetailActivity.class, bundle);
		}
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_my_bidding;
	}

	@Override
	protected boolean displayHomeAsUpEnabled() {
		return false;
	}

	@Override
	protected boolean homeButtonEnabled() {
		return false;
	}

	private void hideEmpty() {
		// This does nothing when no footer has been added.
		if (noneView != null) {
			listViewBidAuctions.removeFooterView(noneView);
		}
	}

	@Override
	public void onLoadMore() {
		presenter.nextPage();
	}

	@Override
	public void onRefresh() {
		presenter.initLoad();
	}

	@Override
	public void firstPage(ArrayList<BiddingItem> data) {
		// Results that arrive after the activity has begun finishing are dropped, so its views are
		// not touched.
		if (!isFinishing()) {
			hideLoading();
			swipeRefreshLayout.setRefreshing(false);
			// The list is cleared before either branch, so a refresh replaces the rows instead of
			// appending to them.
			adapter.getDataList().clear();

			// An empty or null first page adds the empty footer once; a later page with data
			// removes it again.
			if (data == null || data.size() == 0) {
				adapter.notifyDataSetChanged();
				if (noneView == null) {
					noneView = LayoutInflater.from(this).inflate(R.layout.my_bidding_none, null);
					noneView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping the empty footer posts HOME on the default EventBus and
							// closes this screen.
							EventBus.getDefault().post(ChangePageEvent.HOME);
							finish();
						}
					});
					listViewBidAuctions.addFooterView(noneView);
				}
			} else {
				hideEmpty();
				// Cleared after removal so that a later empty page inflates and adds a new footer.
				noneView = null;
				adapter.getDataList().addAll(data);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void nextPage(ArrayList<BiddingItem> data) {
		if (!isFinishing()) {
			hideLoading();
			listViewBidAuctions.onLoadMoreComplete();
			// The list is appended without a null check, so the presenter must pass a non-null
			// list here.
			adapter.getDataList().addAll(data);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void noMore() {
		if (!isFinishing()) {
			// The load-more indicator closes one second later. isFinishing is checked again inside
			// the runnable because the activity may finish during the delay.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					if (!isFinishing()) {
						listViewBidAuctions.onLoadMoreComplete();
					}
				}
			},1000);
		}
	}
}

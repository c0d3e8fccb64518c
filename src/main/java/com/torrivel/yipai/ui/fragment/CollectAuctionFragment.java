/*
 * Shows the user's favourited auction items in a paged, pull-to-refresh list and lets the user
 * unfavourite an item or open its detail page. initViewsAndEvents wires up the refresh layout, the
 * load-more list, the adapter and a CollectAuctionPresenter, then marks the fragment prepared.
 * lazyLoad asks for the first page only when the fragment is both prepared and visible. The
 * presenter answers through firstPage, which replaces the adapter data, nextPage, which appends to
 * it, and noMore. A pull-to-refresh, a successful cancel and a COLLECT_CANCELED event all reload
 * from the first page.
 */
package com.torrivel.yipai.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.library.widgets.pla.PLAAdapterView;
import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.CollectAuctionItem;
import com.torrivel.yipai.event.Events;
import com.torrivel.yipai.presenter.CollectAuctionPresenter;
import com.torrivel.yipai.ui.activity.AuctionDetailActivity;
import com.torrivel.yipai.view.FavorCancelView;

import java.util.ArrayList;

public class CollectAuctionFragment extends BaseFragment implements FavorCancelView,
    SimplePagedView<CollectAuctionItem>, SwipeRefreshLayout.OnRefreshListener,
    PLALoadMoreListView.OnLoadMoreListener {
  private CollectAuctionPresenter presenter;
  private boolean isPrepare;
  private BasicAdapter<CollectAuctionItem> adapter;
  @Nullable @Bind(R.id.collect_auction_list) PLALoadMoreListView collectAuctionList;
  @Nullable @Bind(R.id.refresh_layout) XSwipeRefreshLayout refreshLayout;
  /**
   * Created along with the fragment, so it posts to the looper of the thread that constructed it;
   * noMore uses it for its delayed callback.
   */
  Handler handler = new Handler();

  public static CollectAuctionFragment newInstance() {
    CollectAuctionFragment fragment = new CollectAuctionFragment();
    return fragment;
  }

  @Override protected void initViewsAndEvents() {
    if (refreshLayout != null && collectAuctionList != null) {
      // The fragment is passed twice, once as the cancel-favour view and once as the paged view
      // that the presenter reports to.
      presenter = new CollectAuctionPresenter(mContext, this, this);
      refreshLayout.setOnRefreshListener(this);
      refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.v3_red));
      collectAuctionList.setOnLoadMoreListener(this);
      adapter = new BasicAdapter<CollectAuctionItem>(mContext, R.layout.item_collect_auction) {
        @Override protected void render(ViewHolder holder, final CollectAuctionItem item, int position) {
          holder.setImage(R.id.collect_auction_img, R.drawable.img_nopaipin, item.getImg());
          holder.setText(R.id.collect_auction_name, item.getName());
          holder.onClick(R.id.cancel_collect, new View.OnClickListener() {
            @Override public void onClick(View v) {
              presenter.cancelFavor(item.getId());
            }
          });
        }
      };
      collectAuctionList.setOnItemClickListener(new PLAAdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(PLAAdapterView<?> parent, View view, int position, long id) {
          goAuctionDetail(position);
        }
      });
      collectAuctionList.setAdapter(adapter);
      // Shows the refresh spinner before the first load starts; firstPage turns it off.
      refreshLayout.setRefreshing(true);
      isPrepare = true;
      lazyLoad();
    }
  }

  @Override
  protected void onVisible() {
    super.onVisible();
    lazyLoad();
  }

  @Override protected boolean isBindEventBusHere() {
    return true;
  }

  /**
   * EventBus delivers this on the main thread. Other AuctionEvent values are ignored, and a hidden
   * fragment skips the reload here, leaving it to onVisible, which calls lazyLoad.
   */
  public void onEventMainThread(Events.AuctionEvent event) {
    if (event == Events.AuctionEvent.COLLECT_CANCELED && isPrepare && isVisible) {
      presenter.initLoad();
    }
  }

  @Override protected void lazyLoad() {
    super.lazyLoad();
    if (isVisible && isPrepare) {
      presenter.initLoad();
    }
  }

  public void goAuctionDetail(int position) {
    // Looks up the item at the clicked position through the adapter; if that gives null, nothing
    // is opened.
    CollectAuctionItem item = adapter.getItem(position);
    if (item != null) {
      Bundle bundle = new Bundle();
      // The auction id goes to AuctionDetailActivity under KEY_AUCTION_ID.
      bundle.putInt("KEY_AUCTION_ID", item.getId());
      go(AuctionDetailActivity.class, bundle);
    }
  }

  @Override protected View getLoadingTargetView() {
    // Found by id under rootView rather than through the bound field.
    return ButterKnife.findById(rootView, R.id.refresh_layout);
  }


  @Override protected int getContentViewLayout() {
    return R.layout.fragment_collect_auction;
  }

  @Override public void cancelFavorSuss() {
    showToast("取消收藏成功");
    // Reloads from the first page after a successful cancel instead of removing the row locally.
    presenter.initLoad();
  }

  @Override public void onLoadMore() {
    presenter.nextPage();
  }

  @Override public void onRefresh() {
    presenter.initLoad();
  }

  @Override public void firstPage(ArrayList<CollectAuctionItem> data) {
    if (isVisible && !isDetached()) {
      this.hideLoading();
      this.hideNone();
      if (refreshLayout != null) {
        refreshLayout.setRefreshing(false);
      }
      if (data != null && data.size() != 0) {
        // Clearing before adding makes a refresh replace the rows. A null or empty page skips this
        // branch, leaves the adapter data untouched and shows the empty state.
        adapter.getDataList().clear();
        adapter.getDataList().addAll(data);
        adapter.notifyDataSetChanged();
      } else {
        showNone(R.drawable.img__collection_empty, "您还没收藏任何拍品哦！");
      }
    }
  }

  @Override public void nextPage(ArrayList<CollectAuctionItem> data) {
    if (collectAuctionList != null) {
      // Runs before the visibility check, so the load-more state ends whether or not the page is
      // then shown.
      collectAuctionList.onLoadMoreComplete();
    }
    if (isVisible && !isDetached()) {
      this.hideLoading();
      // Appends after the existing rows; for example, 20 rows plus a page of 10 gives 30.
      adapter.getDataList().addAll(data);
      adapter.notifyDataSetChanged();
    }
  }

  @Override public void noMore() {
    // Waits 1000 ms before ending the load-more state, and ends it only if the fragment is visible
    // by then.
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        if (isVisible) {
          collectAuctionList.onLoadMoreComplete();
        }
      }
    }, 1000);
  }
}

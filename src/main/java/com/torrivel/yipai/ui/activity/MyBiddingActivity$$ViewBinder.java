/*
 * Binds the bidding list and its swipe-refresh container from the layout into a MyBiddingActivity,
 * and clears both fields on unbind. Both views are fetched with findRequiredView, so each id must
 * be present in the layout. castView assigns them to fields typed PLALoadMoreListView and
 * XSwipeRefreshLayout.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.yipai.R;

public class MyBiddingActivity$$ViewBinder<T extends MyBiddingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view_bid_auctions, "field 'listViewBidAuctions'");
    target.listViewBidAuctions = finder.castView(view, R.id.list_view_bid_auctions, "field 'listViewBidAuctions'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.listViewBidAuctions = null;
    target.swipeRefreshLayout = null;
  }
}

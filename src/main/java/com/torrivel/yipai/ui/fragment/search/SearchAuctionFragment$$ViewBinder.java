/*
 * Looks up the auction list, swipe layout and empty image in the given source by id and assigns
 * each to the fragment field of the same role, cast to that field's type. bind must run before the
 * fragment uses those fields.
 */
package com.torrivel.yipai.ui.fragment.search;

import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class SearchAuctionFragment$$ViewBinder<T extends com.torrivel.yipai.ui.fragment.search.SearchAuctionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auction_list, "field 'auctionList'");
    target.auctionList = finder.castView(view, R.id.auction_list, "field 'auctionList'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
  }

  /**
   * Clears all three fields, so afterwards the fragment's null checks on swipeRefreshLayout see
   * null.
   */
  @Override public void unbind(T target) {
    target.auctionList = null;
    target.swipeRefreshLayout = null;
    target.emptyText = null;
  }
}

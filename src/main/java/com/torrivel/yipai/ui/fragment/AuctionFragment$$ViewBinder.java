/*
 * Binds the search bar, banner, category and lot lists, load-more footer, scroll container,
 * refresh layout, hot-keyword text and empty-state image from a fragment's view tree into its
 * fields, and routes clicks and item clicks to the fragment's own handlers. bind must run before
 * those fields are read, and unbind clears them so the fragment stops holding old views.
 */
package com.torrivel.yipai.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class AuctionFragment$$ViewBinder<T extends com.torrivel.yipai.ui.fragment.AuctionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // every view bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.search_part, "field 'searchPart' and method 'goSearch'");
    target.searchPart = finder.castView(view, R.id.search_part, "field 'searchPart'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // opens one search screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.auction_banner_list, "field 'auctionBannerList'");
    target.auctionBannerList = finder.castView(view, R.id.auction_banner_list, "field 'auctionBannerList'");
    view = finder.findRequiredView(source, R.id.auction_cate_list, "field 'auctionCateList'");
    target.auctionCateList = finder.castView(view, R.id.auction_cate_list, "field 'auctionCateList'");
    view = finder.findRequiredView(source, R.id.auction_list, "field 'auctionList' and method 'auctionItemClick'");
    target.auctionList = finder.castView(view, R.id.auction_list, "field 'auctionList'");
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.auctionItemClick(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.load_more_footer_container, "field 'footer'");
    target.footer = finder.castView(view, R.id.load_more_footer_container, "field 'footer'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.search_hotkey, "field 'hotKey'");
    target.hotKey = finder.castView(view, R.id.search_hotkey, "field 'hotKey'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
    // The guide button is looked up only to attach a click listener; no field keeps it, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.auction_rule, "method 'auctionGuidePage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.auctionGuidePage();
      }
    });
  }

  /**
   * Nulls every field set in bind; listeners attached to the views are left in place.
   */
  @Override
  public void unbind(T target) {
    target.searchPart = null;
    target.auctionBannerList = null;
    target.auctionCateList = null;
    target.auctionList = null;
    target.footer = null;
    target.mScrollView = null;
    target.swipeRefreshLayout = null;
    target.hotKey = null;
    target.emptyText = null;
  }
}

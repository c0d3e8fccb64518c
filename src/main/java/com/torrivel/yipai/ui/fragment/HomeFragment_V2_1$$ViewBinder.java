/*
 * Wires the views of a HomeFragment_V2_1 layout into the fragment and connects their clicks to its
 * handler methods. bind finds each view by resource id in the source, stores it in the matching
 * field of the target, and attaches listeners that forward grid and list item clicks and the four
 * "more" button clicks to the fragment's methods. unbind later clears the stored view fields. bind
 * has to run after the fragment's layout is inflated, because every lookup is required to succeed.
 */
package com.torrivel.yipai.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.torrivel.library.widgets.NoScrollGridView;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.yipai.R;

public class HomeFragment_V2_1$$ViewBinder<T extends HomeFragment_V2_1> implements ButterKnife.ViewBinder<T> {

  /**
   * Each id is looked up as required, so if the layout lacks any of these views, the lookup fails
   * with the quoted description naming the missing field or method. One local, view, is reused for
   * every lookup, so each listener is attached before the next lookup replaces it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.common_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    // The auction grid is both stored in a field and given an item-click listener, so its
    // description names both the field and the handler.
    view = finder.findRequiredView(source, R.id.auction_grid, "field 'auctionGrid' and method 'onAuctionClick'");
    target.auctionGrid = finder.castView(view, R.id.auction_grid, "field 'auctionGrid'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position reaches the fragment; the parent, the row view and the row
          // id that Android passes in are dropped. The other three item listeners below work the
          // same way.
          target.onAuctionClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.master_grid, "field 'masterGrid' and method 'masterGridClick'");
    target.masterGrid = finder.castView(view, R.id.master_grid, "field 'masterGrid'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.masterGridClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.post_img, "field 'postImg'");
    target.postImg = finder.castView(view, R.id.post_img, "field 'postImg'");
    view = finder.findRequiredView(source, R.id.post_title, "field 'postTitle'");
    target.postTitle = finder.castView(view, R.id.post_title, "field 'postTitle'");
    view = finder.findRequiredView(source, R.id.post_list, "field 'postList' and method 'onPostItemClick'");
    target.postList = finder.castView(view, R.id.post_list, "field 'postList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onPostItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.mall_grid, "field 'mallGrid' and method 'prodDetail'");
    target.mallGrid = finder.castView(view, R.id.mall_grid, "field 'mallGrid'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.prodDetail(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    // The four "more" buttons get listeners but no fields, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.btn_more_auction, "method 'showAuction'");
    // ButterKnife's debouncing listener screens out rapid repeated clicks before doClick runs,
    // which keeps a double tap from opening two pages.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showAuction();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_more_master, "method 'showMaster'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showMaster();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_more_post, "method 'showPost'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showPost();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_more_mall, "method 'showMall'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showMall();
        }
      });
  }

  /**
   * Nulls the nine view fields that bind set. The listeners stay on the views and still hold the
   * target.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.banner = null;
    target.auctionGrid = null;
    target.masterGrid = null;
    target.postImg = null;
    target.postTitle = null;
    target.postList = null;
    target.mallGrid = null;
    target.mSwipeRefreshLayout = null;
  }
}

/*
 * Binds HomeFragment_V3's layout views to its fields and its click handlers, and clears the fields
 * again later. bind looks up each required id in source, casts the view and stores it in the
 * matching target field. For the three grids and the shop link it also attaches listeners that
 * forward the click to a target method. unbind nulls the same fields, so the target must not use
 * them again until bind runs.
 */
package com.torrivel.yipai.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

/**
 * The type bound lets one binder serve HomeFragment_V3 and any subclass of it, with the field
 * assignments typed to the target.
 */
public class HomeFragment_V3$$ViewBinder<T extends HomeFragment_V3> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws, naming the quoted description, when the id is absent
    // from source, so a layout missing any of these ids fails the whole bind.
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.common_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.home_auction_top, "field 'homeAuctionTop'");
    target.homeAuctionTop = finder.castView(view, R.id.home_auction_top, "field 'homeAuctionTop'");
    // One lookup feeds both the field and the item listener; the cast below requires the view to
    // be an AdapterView, which the NoScrollGridView field type satisfies.
    view = finder.findRequiredView(source, R.id.home_auction_middle, "field 'homeAuctionMiddle' and method 'auctionMiddleClick'");
    target.homeAuctionMiddle = finder.castView(view, R.id.home_auction_middle, "field 'homeAuctionMiddle'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position is forwarded; parent, row view and row id are dropped.
          // Tapping the second cell calls auctionMiddleClick(1).
          target.auctionMiddleClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.home_auction_bottom, "field 'homeAuctionBottom'");
    target.homeAuctionBottom = finder.castView(view, R.id.home_auction_bottom, "field 'homeAuctionBottom'");
    view = finder.findRequiredView(source, R.id.home_first_master_img, "field 'homeFirstMasterImg'");
    target.homeFirstMasterImg = finder.castView(view, R.id.home_first_master_img, "field 'homeFirstMasterImg'");
    view = finder.findRequiredView(source, R.id.home_first_master_name, "field 'homeFirstMasterName'");
    target.homeFirstMasterName = finder.castView(view, R.id.home_first_master_name, "field 'homeFirstMasterName'");
    view = finder.findRequiredView(source, R.id.home_master_grid, "field 'homeMasterGrid' and method 'masterGridClick'");
    target.homeMasterGrid = finder.castView(view, R.id.home_master_grid, "field 'homeMasterGrid'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Same forwarding as the middle grid: the cell position reaches masterGridClick
          // unchanged.
          target.masterGridClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.home_tg_mall, "field 'homeTgMall' and method 'prodDetail'");
    target.homeTgMall = finder.castView(view, R.id.home_tg_mall, "field 'homeTgMall'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // The grid position goes to prodDetail, which indexes the mall adapter's list with it.
          target.prodDetail(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.pullable_layout, "field 'pullableLayout'");
    target.pullableLayout = finder.castView(view, R.id.pullable_layout, "field 'pullableLayout'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.first_circle, "field 'firstCircle'");
    target.firstCircle = finder.castView(view, R.id.first_circle, "field 'firstCircle'");
    view = finder.findRequiredView(source, R.id.second_circle, "field 'secondCircle'");
    target.secondCircle = finder.castView(view, R.id.second_circle, "field 'secondCircle'");
    view = finder.findRequiredView(source, R.id.third_circle, "field 'thirdCircle'");
    target.thirdCircle = finder.castView(view, R.id.third_circle, "field 'thirdCircle'");
    view = finder.findRequiredView(source, R.id.forth_circle, "field 'forthCircle'");
    target.forthCircle = finder.castView(view, R.id.forth_circle, "field 'forthCircle'");
    // The shop link gets no field, only a click handler.
    view = finder.findRequiredView(source, R.id.tg_shop_link, "method 'showMall'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.showMall();
        }
      });
  }

  /**
   * Every field set in bind is cleared here. tg_shop_link has no field, so nothing is cleared for
   * it, and the listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.banner = null;
    target.homeAuctionTop = null;
    target.homeAuctionMiddle = null;
    target.homeAuctionBottom = null;
    target.homeFirstMasterImg = null;
    target.homeFirstMasterName = null;
    target.homeMasterGrid = null;
    target.homeTgMall = null;
    target.pullableLayout = null;
    target.scrollView = null;
    target.firstCircle = null;
    target.secondCircle = null;
    target.thirdCircle = null;
    target.forthCircle = null;
  }
}

/*
 * Binds MallIndexFragment's annotated fields and handler methods to views found in the given
 * source by resource id, then releases those fields again. bind looks up each required view and
 * casts it into its field. For the two item lists and three clickable views it installs listeners
 * that forward to the fragment's methods, and the item listeners pass on only the clicked
 * position. unbind is meant to follow bind and nulls the ten fields bind assigned.
 */
package com.torrivel.yipai.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class MallIndexFragment$$ViewBinder<T extends com.torrivel.yipai.ui.fragment.MallIndexFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    // view is reused for every lookup; each castView call works on the view returned by the
    // findRequiredView call just before it.
    View view;
    // findRequiredView fails with an error that quotes the description string when the id is not
    // in the source, so the layout must contain every id bound here.
    view = finder.findRequiredView(source, R.id.search_hotkey, "field 'hotKey'");
    target.hotKey = finder.castView(view, R.id.search_hotkey, "field 'hotKey'");
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
    // The description names both the field and the item-click method because this single view is
    // used for both.
    view = finder.findRequiredView(source, R.id.cate_list, "field 'cateList' and method 'cateClick'");
    target.cateList = finder.castView(view, R.id.cate_list, "field 'cateList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is forwarded; the fragment resolves the clicked item from its own
          // adapter.
          target.cateClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.channel_list, "field 'channelList' and method 'channelClick'");
    target.channelList = finder.castView(view, R.id.channel_list, "field 'channelList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.channelClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.product_list, "field 'productList'");
    target.productList = finder.castView(view, R.id.product_list, "field 'productList'");
    view = finder.findRequiredView(source, R.id.load_more_footer_container, "field 'footer'");
    target.footer = finder.castView(view, R.id.load_more_footer_container, "field 'footer'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.channel_part, "field 'channelPart'");
    target.channelPart = finder.castView(view, R.id.channel_part, "field 'channelPart'");
    view = finder.findRequiredView(source, R.id.cart_count_text, "field 'cartCountText'");
    target.cartCountText = finder.castView(view, R.id.cart_count_text, "field 'cartCountText'");
    // These three views get no field, only a click listener, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.all_channel_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.my_cart, "method 'cartPage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.cartPage();
        }
      });
    view = finder.findRequiredView(source, R.id.search_part, "method 'goSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.goSearch();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are released; the listeners installed in bind stay attached to the
    // views.
    target.hotKey = null;
    target.mBanner = null;
    target.cateList = null;
    target.channelList = null;
    target.productList = null;
    target.footer = null;
    target.mScrollView = null;
    target.swipeRefreshLayout = null;
    target.channelPart = null;
    target.cartCountText = null;
  }
}

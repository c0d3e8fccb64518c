/*
 * Connects four required views of the fragment's layout to its fields: the auction list, the swipe
 * refresh layout, the category tabs and the menu button. Each lookup goes through
 * findRequiredView, which fails with the field's description when the view is missing. The menu
 * button also gets a debouncing click listener that calls the target's toggleMenu, so rapid
 * repeated taps open the pop-up only once. unbind sets all four fields back to null.
 */
package com.torrivel.yipai.ui.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.yipai.R;

public class TabAuctionFragment$$ViewBinder<T extends TabAuctionFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auction_v2_2_list_view, "field 'auctionV22ListView'");
    target.auctionV22ListView = (PLALoadMoreListView) finder.castView(view, R.id.auction_v2_2_list_view, "field 'auctionV22ListView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (XSwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.mall_category_tabs, "field 'category_tabs'");
    target.category_tabs = (TabLayout) finder.castView(view, R.id.mall_category_tabs, "field 'category_tabs'");
    view = finder.findRequiredView(source, R.id.menu_btn, "field 'menu_btn' and method 'toggleMenu'");
    target.menu_btn = (ImageButton) finder.castView(view, R.id.menu_btn, "field 'menu_btn'");
    // The listener captures the final target and calls toggleMenu on it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.toggleMenu();
        }
      });
  }

  /**
   * Only the fields are cleared here. The click listener set on the menu view is not removed.
   */
  @Override
  public void unbind(T target) {
    target.auctionV22ListView = null;
    target.swipeRefreshLayout = null;
    target.category_tabs = null;
    target.menu_btn = null;
  }
}

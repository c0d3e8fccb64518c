/*
 * Connects HomeFragment2's annotated fields and handler methods to the views of an inflated
 * layout. bind looks up each id in source through the Finder, casts the view to the field's
 * declared type and stores it on the target. It also attaches listeners that forward grid item
 * clicks and button taps to the target's methods. unbind later clears the stored view fields, and
 * the fields stay null until bind has run.
 */
package com.torrivel.yipai.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.library.widgets.progress.CircularProgressBar;
import com.torrivel.ui.scrollview.PullToLoadScrollView;
import com.torrivel.yipai.R;

public class HomeFragment2$$ViewBinder<T extends HomeFragment2> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error quoting its description string if the id is
   * absent from source, so every id listed here must exist in the layout. The single local view
   * variable is reused for each lookup in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.stage_list_view, "field 'mStageListView'");
    target.mStageListView = finder.castView(view, R.id.stage_list_view, "field 'mStageListView'");
    view = finder.findRequiredView(source, R.id.master_recycler, "field 'mMasterRecycler'");
    target.mMasterRecycler = finder.castView(view, R.id.master_recycler, "field 'mMasterRecycler'");
    // This one lookup serves both the field and the item-click handler, so its description names
    // both.
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView' and method 'goProductDetail'");
    target.mGridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3
        ) {
          target.goProductDetail(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.goto_shopping_btn, "field 'gotoShoppingBtn' and method 'gotoShopping'");
    target.gotoShoppingBtn = finder.castView(view, R.id.goto_shopping_btn, "field 'gotoShoppingBtn'");
    // DebouncingOnClickListener suppresses rapid repeated taps, so a double tap runs gotoShopping
    // once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.gotoShopping();
        }
      });
    view = finder.findRequiredView(source, R.id.load_more_footer_container, "field 'footer'");
    target.footer = finder.castView(view, R.id.load_more_footer_container, "field 'footer'");
    view = finder.findRequiredView(source, R.id.load_more_footer_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.load_more_footer_progress, "field 'progressBar'");
    // From here on the buttons are bound only for their click methods. No field holds these views,
    // so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.more_btn, "method 'moreRooms'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.moreRooms();
        }
      });
    view = finder.findRequiredView(source, R.id.zero_btn, "method 'goZero'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goZero();
        }
      });
    view = finder.findRequiredView(source, R.id.choujiang_btn, "method 'goChoujiang'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goChoujiang();
        }
      });
    view = finder.findRequiredView(source, R.id.rmb_1_btn, "method 'goDuobao'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goDuobao();
        }
      });
    view = finder.findRequiredView(source, R.id.master_list_btn, "method 'goMasterList'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goMasterList();
        }
      });
  }

  /**
   * Nulls each view field set in bind, so the target no longer references views of a torn-down
   * layout. Code such as renderBanner and reloadPage checks mSwipeRefreshLayout for null to detect
   * this state.
   */
  @Override public void unbind(T target) {
    target.mScrollView = null;
    target.mSwipeRefreshLayout = null;
    target.mBanner = null;
    target.mStageListView = null;
    target.mMasterRecycler = null;
    target.mGridView = null;
    target.gotoShoppingBtn = null;
    target.footer = null;
    target.progressBar = null;
  }
}

/*
 * Wires SpecialAuctionFragment to its layout. bind looks up each required view by id in source,
 * casts it into the matching field of target, and gives the banner and the three status tabs a
 * click listener that forwards to target.onClick. unbind nulls the same nine fields, so the
 * fragment stops holding its views. bind must run before any code reads these fields, and after
 * unbind they are null again.
 */
package com.torrivel.yipai.ui.fragment.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class SpecialAuctionFragment$$ViewBinder<T extends SpecialAuctionFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call takes a description naming the field, and the method where one
   * exists; ButterKnife uses it to report an id that is missing from the layout, which stops
   * binding at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.special_banner_img, "field 'specialBannerImg' and method 'onClick'");
    target.specialBannerImg = finder.castView(view, R.id.special_banner_img, "field 'specialBannerImg'");
    // A DebouncingOnClickListener drops clicks that arrive before the previous click has been let
    // through, so quick repeated taps reach onClick once. The clicked view is passed on so onClick
    // can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.special_status_bidding, "field 'statusBidding' and method 'onClick'");
    target.statusBidding = finder.castView(view, R.id.special_status_bidding, "field 'statusBidding'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.special_status_prepare, "field 'statusPrepare' and method 'onClick'");
    target.statusPrepare = finder.castView(view, R.id.special_status_prepare, "field 'statusPrepare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.special_status_history, "field 'statusHistory' and method 'onClick'");
    target.statusHistory = finder.castView(view, R.id.special_status_history, "field 'statusHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining five views only fill fields and get no listener.
    view = finder.findRequiredView(source, R.id.stage_list_view, "field 'stageListView'");
    target.stageListView = finder.castView(view, R.id.stage_list_view, "field 'stageListView'");
    view = finder.findRequiredView(source, R.id.empty_frag_stage, "field 'emptyStage'");
    target.emptyStage = finder.castView(view, R.id.empty_frag_stage, "field 'emptyStage'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.load_more_footer_container, "field 'footer'");
    target.footer = finder.castView(view, R.id.load_more_footer_container, "field 'footer'");
  }

  /**
   * Clears exactly the fields that bind set. Any later code that reads them must allow for null.
   */
  @Override public void unbind(T target) {
    target.specialBannerImg = null;
    target.statusBidding = null;
    target.statusPrepare = null;
    target.statusHistory = null;
    target.stageListView = null;
    target.emptyStage = null;
    target.swipeRefreshLayout = null;
    target.scrollView = null;
    target.footer = null;
  }
}

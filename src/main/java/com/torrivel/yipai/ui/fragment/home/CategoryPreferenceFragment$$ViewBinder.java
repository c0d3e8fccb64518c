/*
 * Binds the fragment's view fields to views in an inflated layout, and clears them again. bind
 * looks up each required id in source through the ButterKnife Finder, casts the view to the
 * field's declared type and stores it on the target. It also attaches the one click handler, on
 * the preference_part view. unbind nulls the same eighteen fields and nothing else, so it pairs
 * with a prior bind. Any id missing from the layout makes bind fail, and the failure names the
 * field.
 */
package com.torrivel.yipai.ui.fragment.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

/**
 * The binder is generic over the fragment type, so subclasses of CategoryPreferenceFragment reuse
 * the same binding. It writes the fields directly, so those fields cannot be private.
 */
public class CategoryPreferenceFragment$$ViewBinder<T extends com.torrivel.yipai.ui.fragment.home.CategoryPreferenceFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the container the Finder searches. view is a scratch variable reused for each lookup
   * in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only to build the error message when the id is absent or the
    // cast fails.
    view = finder.findRequiredView(source, R.id.preference_img, "field 'preferenceImg'");
    target.preferenceImg = finder.castView(view, R.id.preference_img, "field 'preferenceImg'");
    view = finder.findRequiredView(source, R.id.preference_title, "field 'preferenceTitle'");
    target.preferenceTitle = finder.castView(view, R.id.preference_title, "field 'preferenceTitle'");
    view = finder.findRequiredView(source, R.id.preference_tag, "field 'preferenceTag'");
    target.preferenceTag = finder.castView(view, R.id.preference_tag, "field 'preferenceTag'");
    view = finder.findRequiredView(source, R.id.preference_subtitle, "field 'preferenceSubtitle'");
    target.preferenceSubtitle = finder.castView(view, R.id.preference_subtitle, "field 'preferenceSubtitle'");
    // The description names both the field and the click method because this one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.preference_part, "field 'preferencePart' and method 'goPreferenceDetail'");
    target.preferencePart = finder.castView(view, R.id.preference_part, "field 'preferencePart'");
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap calls
    // goPreferenceDetail once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // target is captured as final, so the click always reaches the fragment that was bound.
        // goPreferenceDetail reads the response stored by the last successful recommend request.
        target.goPreferenceDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.banners_part, "field 'bannersPart'");
    target.bannersPart = finder.castView(view, R.id.banners_part, "field 'bannersPart'");
    view = finder.findRequiredView(source, R.id.master_logo, "field 'masterLogo'");
    target.masterLogo = finder.castView(view, R.id.master_logo, "field 'masterLogo'");
    view = finder.findRequiredView(source, R.id.master_name, "field 'masterName'");
    target.masterName = finder.castView(view, R.id.master_name, "field 'masterName'");
    view = finder.findRequiredView(source, R.id.master_subtitle, "field 'masterSubtitle'");
    target.masterSubtitle = finder.castView(view, R.id.master_subtitle, "field 'masterSubtitle'");
    view = finder.findRequiredView(source, R.id.master_product_list, "field 'masterProductList'");
    target.masterProductList = finder.castView(view, R.id.master_product_list, "field 'masterProductList'");
    view = finder.findRequiredView(source, R.id.master_part, "field 'masterPart'");
    target.masterPart = finder.castView(view, R.id.master_part, "field 'masterPart'");
    view = finder.findRequiredView(source, R.id.recommend_list, "field 'recommendList'");
    target.recommendList = finder.castView(view, R.id.recommend_list, "field 'recommendList'");
    view = finder.findRequiredView(source, R.id.recommend_part, "field 'recommendPart'");
    target.recommendPart = finder.castView(view, R.id.recommend_part, "field 'recommendPart'");
    view = finder.findRequiredView(source, R.id.product_list, "field 'productList'");
    target.productList = finder.castView(view, R.id.product_list, "field 'productList'");
    // The field name footer differs from its id; only the id load_more_footer_container has to
    // exist in the layout.
    view = finder.findRequiredView(source, R.id.load_more_footer_container, "field 'footer'");
    target.footer = finder.castView(view, R.id.load_more_footer_container, "field 'footer'");
    view = finder.findRequiredView(source, R.id.goods_part, "field 'goodsPart'");
    target.goodsPart = finder.castView(view, R.id.goods_part, "field 'goodsPart'");
    // castView checks the found view against the field type, so the layout must supply a
    // MyScrollView here.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
  }

  /**
   * Drops every view reference that bind set, so the fragment holds no views once its layout is
   * gone. The click listener set in bind stays on its view.
   */
  @Override public void unbind(T target) {
    target.preferenceImg = null;
    target.preferenceTitle = null;
    target.preferenceTag = null;
    target.preferenceSubtitle = null;
    target.preferencePart = null;
    target.bannersPart = null;
    target.masterLogo = null;
    target.masterName = null;
    target.masterSubtitle = null;
    target.masterProductList = null;
    target.masterPart = null;
    target.recommendList = null;
    target.recommendPart = null;
    target.productList = null;
    target.footer = null;
    target.goodsPart = null;
    target.mScrollView = null;
    target.swipeRefreshLayout = null;
  }
}

/*
 * Binds a BrandFragment to its inflated layout. bind looks up each required view by id in the
 * source, casts it into the matching fragment field, and attaches debounced click listeners that
 * call the fragment's tuiguangPage, reload and goSearch methods. unbind sets the four view fields
 * back to null, so the fragment must not use them after unbinding until bind runs again.
 */
package com.torrivel.yipai.ui.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.library.widgets.viewpager.DisabledScrollViewPager;
import com.torrivel.yipai.R;

public class BrandFragment$$ViewBinder<T extends BrandFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the id is missing from the
    // layout or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.brand_nav_tab, "field 'brandNavTab'");
    target.brandNavTab = finder.castView(view, R.id.brand_nav_tab, "field 'brandNavTab'");
    view = finder.findRequiredView(source, R.id.brand_viewPage, "field 'brandViewPage'");
    target.brandViewPage = finder.castView(view, R.id.brand_viewPage, "field 'brandViewPage'");
    view = finder.findRequiredView(source, R.id.search_hotkey, "field 'hotKey'");
    target.hotKey = finder.castView(view, R.id.search_hotkey, "field 'hotKey'");
    view = finder.findRequiredView(source, R.id.cart_count_text, "field 'cartCountText'");
    target.cartCountText = finder.castView(view, R.id.cart_count_text, "field 'cartCountText'");
    view = finder.findRequiredView(source, R.id.tuiguang, "method 'tuiguangPage'");
    // The debouncing listener ignores a second tap that arrives before the first has been
    // dispatched, so a double tap opens the page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.tuiguangPage();
      }
    });
    view = finder.findRequiredView(source, R.id.no_network, "method 'reload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.reload();
      }
    });
    view = finder.findRequiredView(source, R.id.search_part, "method 'goSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.goSearch();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here. The click listeners set in bind stay on their views.
    target.brandNavTab = null;
    target.brandViewPage = null;
    target.hotKey = null;
    target.cartCountText = null;
  }
}

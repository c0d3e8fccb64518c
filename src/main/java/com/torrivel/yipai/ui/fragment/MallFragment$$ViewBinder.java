/*
 * Binds the three views of a MallFragment layout into the fragment's fields and wires three
 * clickable views to its cartPage, reload and goSearch methods. bind has to run before the
 * fragment touches those fields, and unbind clears only the fields, leaving the click listeners
 * attached to the views.
 */
package com.torrivel.yipai.ui.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.library.widgets.viewpager.DisabledScrollViewPager;
import com.torrivel.yipai.R;

public class MallFragment$$ViewBinder<T extends MallFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout, and the quoted text names the field
    // in that error, so a missing view fails at bind time instead of later as a null field.
    view = finder.findRequiredView(source, R.id.mall_nav_tab, "field 'indexNavTab'");
    target.indexNavTab = finder.<TabLayout>castView(view, R.id.mall_nav_tab, "field 'indexNavTab'");
    view = finder.findRequiredView(source, R.id.mall_viewPage, "field 'indexViewPage'");
    target.indexViewPage = finder.<DisabledScrollViewPager>castView(view, R.id.mall_viewPage, "field 'indexViewPage'");
    view = finder.findRequiredView(source, R.id.search_hotkey, "field 'hotKey'");
    target.hotKey = finder.<TextView>castView(view, R.id.search_hotkey, "field 'hotKey'");
    view = finder.findRequiredView(source, R.id.my_cart, "method 'cartPage'");
    // The debouncing listener ignores a second click that arrives before its posted reset runs, so
    // a double tap calls cartPage only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cartPage();
      }
    });
    view = finder.findRequiredView(source, R.id.no_network, "method 'reload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reload();
      }
    });
    view = finder.findRequiredView(source, R.id.search_part, "method 'goSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goSearch();
      }
    });
  }

  /**
   * Only the fields are set to null here, which is why code that runs after unbinding has to check
   * them for null.
   */
  @Override public void unbind(T target) {
    target.indexNavTab = null;
    target.indexViewPage = null;
    target.hotKey = null;
  }
}

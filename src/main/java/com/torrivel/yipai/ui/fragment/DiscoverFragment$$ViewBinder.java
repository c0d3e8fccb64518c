/*
 * Wires DiscoverFragment to its layout. bind finds the toolbar and the two navigation entries by
 * id, stores the toolbar in the fragment, and sends entry clicks to the fragment's handlers.
 * unbind clears the stored toolbar so the fragment stops holding that view.
 */
package com.torrivel.yipai.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class DiscoverFragment$$ViewBinder<T extends com.torrivel.yipai.ui.fragment.DiscoverFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain this view and both entries below.
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'commonToolbar'");
    target.commonToolbar = finder.castView(view, R.id.common_toolbar, "field 'commonToolbar'");
    view = finder.findRequiredView(source, R.id.goto_yiqu, "method 'yiquPage'");
    // The debouncing listener suppresses rapid repeated clicks, so a quick double tap calls
    // yiquPage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yiquPage();
      }
    });
    view = finder.findRequiredView(source, R.id.goto_shopping, "method 'shopPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shopPage();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.commonToolbar = null;
  }
}

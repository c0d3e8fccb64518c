/*
 * Binds a BrandHomeFragment to its layout by looking up the list, the refresh layout and the
 * empty-state image by id and casting each into its field. unbind sets all three fields back to
 * null.
 */
package com.torrivel.yipai.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class BrandHomeFragment$$ViewBinder<T extends BrandHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.brand_list, "field 'brandList'");
    target.brandList = finder.castView(view, R.id.brand_list, "field 'brandList'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
  }

  @Override
  public void unbind(T target) {
    // The fragment must not touch these fields between unbind and the next bind.
    target.brandList = null;
    target.swipeRefreshLayout = null;
    target.emptyText = null;
  }
}

/*
 * Fills the master search fragment's three view fields from its layout and clears them again. bind
 * looks up each required view by resource id and casts it to the type of the field it fills.
 * unbind sets all three fields to null, so the fragment must not touch these views after it runs.
 */
package com.torrivel.yipai.ui.fragment.search;

import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class SearchMasterFragment$$ViewBinder<T extends SearchMasterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.master_list, "field 'masterList'");
    target.masterList = finder.castView(view, R.id.master_list, "field 'masterList'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
  }

  @Override public void unbind(T target) {
    target.masterList = null;
    target.swipeRefreshLayout = null;
    target.emptyText = null;
  }
}

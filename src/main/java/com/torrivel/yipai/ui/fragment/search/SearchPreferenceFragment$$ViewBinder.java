/*
 * Fills the preference search fragment's list, refresh layout and empty image fields from its
 * layout by resource id, casting each view to the type of its field. unbind sets all three fields
 * back to null, so the fragment must not use these views afterwards.
 */
package com.torrivel.yipai.ui.fragment.search;

import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class SearchPreferenceFragment$$ViewBinder<T extends SearchPreferenceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.preference_list, "field 'preferenceList'");
    target.preferenceList = finder.castView(view, R.id.preference_list, "field 'preferenceList'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
  }

  @Override public void unbind(T target) {
    target.preferenceList = null;
    target.swipeRefreshLayout = null;
    target.emptyText = null;
  }
}

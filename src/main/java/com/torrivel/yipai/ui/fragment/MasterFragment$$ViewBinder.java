/*
 * Binds the list view and the swipe-refresh container of a MasterFragment layout into its fields,
 * failing at bind time if either id is missing. It sets no click listeners, because the fragment
 * attaches its own in initViewsAndEvents.
 */
package com.torrivel.yipai.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.yipai.R;

public class MasterFragment$$ViewBinder<T extends MasterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.master_list_view, "field 'listViewMaster'");
    target.listViewMaster = finder.<PLALoadMoreListView>castView(view, R.id.master_list_view, "field 'listViewMaster'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.<SwipeRefreshLayout>castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
  }

  /**
   * After this both fields are null, and the fragment's callbacks that may arrive late test for
   * that before using them.
   */
  @Override public void unbind(T target) {
    target.listViewMaster = null;
    target.mSwipeRefreshLayout = null;
  }
}

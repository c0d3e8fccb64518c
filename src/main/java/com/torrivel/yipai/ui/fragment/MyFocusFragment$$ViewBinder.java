/*
 * ButterKnife binder for MyFocusFragment. bind finds the PLA list and the swipe-refresh layout by
 * id in the source and casts each one into its field; if a view is missing, the quoted field name
 * goes into the error.
 */
package com.torrivel.yipai.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.yipai.R;

public class MyFocusFragment$$ViewBinder<T extends MyFocusFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_focus_list, "field 'myFocusList'");
    target.myFocusList = finder.castView(view, R.id.my_focus_list, "field 'myFocusList'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'pullableLayoutFocus'");
    target.pullableLayoutFocus = finder.castView(view, R.id.swipe_refresh_layout, "field 'pullableLayoutFocus'");
  }

  /**
   * Nulling both fields means the fragment no longer holds these views after unbind.
   */
  @Override public void unbind(T target) {
    target.myFocusList = null;
    target.pullableLayoutFocus = null;
  }
}

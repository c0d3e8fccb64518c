/*
 * ButterKnife binder for MyFensFragment. bind looks up the list and the swipe-refresh layout by id
 * in the source and casts each one into its field; if a view is missing, the quoted field name
 * goes into the error.
 */
package com.torrivel.yipai.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.library.widgets.pla.LoadMoreListView;
import com.torrivel.yipai.R;

public class MyFensFragment$$ViewBinder<T extends MyFensFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_fens_list, "field 'myFensList'");
    target.myFensList = finder.castView(view, R.id.my_fens_list, "field 'myFensList'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'pullableLayoutFens'");
    target.pullableLayoutFens = finder.castView(view, R.id.swipe_refresh_layout, "field 'pullableLayoutFens'");
  }

  /**
   * Nulling both fields means the fragment no longer holds these views after unbind.
   */
  @Override public void unbind(T target) {
    target.myFensList = null;
    target.pullableLayoutFens = null;
  }
}

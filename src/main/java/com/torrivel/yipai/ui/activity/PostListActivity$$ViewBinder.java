/*
 * ButterKnife view binder for PostListActivity. bind looks up the post list view and the
 * swipe-refresh layout by id in the source and assigns them to the target's package-visible
 * fields, failing when either view is missing.
 */
package com.torrivel.yipai.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.yipai.R;

public class PostListActivity$$ViewBinder<T extends PostListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view_post, "field 'listViewPost'");
    target.listViewPost = finder.castView(view, R.id.list_view_post, "field 'listViewPost'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
  }

  /**
   * Nulling both fields drops the activity's references to the bound views; nothing else is
   * released.
   */
  @Override public void unbind(T target) {
    target.listViewPost = null;
    target.mSwipeRefreshLayout = null;
  }
}

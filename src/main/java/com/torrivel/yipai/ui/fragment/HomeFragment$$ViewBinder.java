/*
 * Binds the two views HomeFragment uses from its inflated layout. bind finds each required view by
 * id in source, casts it to the field's type and stores it on target. unbind clears the same two
 * fields.
 */
package com.torrivel.yipai.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.library.widgets.pla.PLAListView;
import com.torrivel.yipai.R;

public class HomeFragment$$ViewBinder<T extends com.torrivel.yipai.ui.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView and castView get the field description text to use in their messages when a
    // view cannot be found or cast.
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.room_list, "field 'roomListView'");
    target.roomListView = (PLAListView) finder.castView(view, R.id.room_list, "field 'roomListView'");
  }

  @Override
  public void unbind(T target) {
    // Once unbound, HomeFragment's callbacks that check mSwipeRefreshLayout for null stop touching
    // views.
    target.mSwipeRefreshLayout = null;
    target.roomListView = null;
  }
}

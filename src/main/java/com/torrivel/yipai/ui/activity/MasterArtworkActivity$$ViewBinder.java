/*
 * Connects MasterArtworkActivity to its layout: bind finds the grid and the swipe-refresh views by
 * id in source and casts each into the target's field, and unbind sets both fields back to null.
 */
package com.torrivel.yipai.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class MasterArtworkActivity$$ViewBinder<T extends MasterArtworkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from source.
    view = finder.findRequiredView(source, R.id.artwork_grid, "field 'artworkGrid'");
    target.artworkGrid = finder.castView(view, R.id.artwork_grid, "field 'artworkGrid'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.artworkGrid = null;
    target.swipeRefreshLayout = null;
  }
}

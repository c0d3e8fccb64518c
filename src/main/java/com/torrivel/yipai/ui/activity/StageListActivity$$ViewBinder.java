/*
 * Copies the stage list screen's views into the activity's fields after its layout is inflated,
 * and clears them again on unbind. The recycler view and tab layout use required lookups, which
 * fail with the field name when the view is missing. The swipe-refresh layout uses an optional
 * lookup, so a layout without it leaves that field null.
 */
package com.torrivel.yipai.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class StageListActivity$$ViewBinder<T extends StageListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stage_recycler_view, "field 'mStageRecyclerView'");
    target.mStageRecyclerView = finder.castView(view, R.id.stage_recycler_view, "field 'mStageRecyclerView'");
    view = finder.findOptionalView(source, R.id.swipe_refresh_layout, null);
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tab_date_room, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_date_room, "field 'mTabLayout'");
  }

  /**
   * Drops all three view references so the activity no longer holds views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mStageRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mTabLayout = null;
  }
}

/*
 * Binds the points-history RecyclerView and its SwipeRefreshLayout onto an IntegralRecordActivity,
 * failing if either id is missing, and clears both in unbind.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class IntegralRecordActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.IntegralRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.balance_detail_list, "field 'balanceDetailList'");
    target.balanceDetailList = finder.castView(view, R.id.balance_detail_list, "field 'balanceDetailList'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.balanceDetailList = null;
    target.swipeRefreshLayout = null;
  }
}

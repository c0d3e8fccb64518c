/*
 * Finds the deposit list and the pull-to-refresh layout that wraps it in the source by id, and
 * assigns them to the target activity's fields. A missing id fails at bind time.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class DepositDetailActivity$$ViewBinder<T extends DepositDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.deposit_detail_list, "field 'depositDetailList'");
    target.depositDetailList = finder.castView(view, R.id.deposit_detail_list, "field 'depositDetailList'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
  }

  /**
   * Clears both view fields so the activity drops its references to them.
   */
  @Override public void unbind(T target) {
    target.depositDetailList = null;
    target.swipeRefreshLayout = null;
  }
}

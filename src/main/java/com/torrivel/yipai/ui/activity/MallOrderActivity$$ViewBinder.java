/*
 * Looks up the four views of the mall order screen in the source and assigns them to the
 * activity's fields. findRequiredView fails with an error naming the field if a view is absent.
 * castView converts each view to the field's declared type. unbind clears the same four fields.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class MallOrderActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.MallOrderActivity>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view_mall_orders, "field 'listViewMallOrders'");
    target.listViewMallOrders = finder.castView(view, R.id.list_view_mall_orders, "field 'listViewMallOrders'");
    view = finder.findRequiredView(source, R.id.pullable_layout, "field 'pullableLayout'");
    target.pullableLayout = finder.castView(view, R.id.pullable_layout, "field 'pullableLayout'");
    view = finder.findRequiredView(source, R.id.head_view, "field 'headView'");
    target.headView = finder.castView(view, R.id.head_view, "field 'headView'");
    view = finder.findRequiredView(source, R.id.loadmore_view, "field 'loadmoreView'");
    target.loadmoreView = finder.castView(view, R.id.loadmore_view, "field 'loadmoreView'");
  }

  /**
   * Drops the view references so the activity no longer holds them after it is unbound.
   */
  @Override public void unbind(T target) {
    target.listViewMallOrders = null;
    target.pullableLayout = null;
    target.headView = null;
    target.loadmoreView = null;
  }
}

/*
 * Binds MallActivity's grid and pull layout by id and routes grid item clicks to clickItem. Only
 * the clicked position, the third onItemClick argument, is passed on; the row view and row id are
 * dropped. unbind nulls both fields.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class MallActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.MallActivity>  implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_mall, "field 'gridMall' and method 'clickItem'");
    target.gridMall = finder.castView(view, R.id.grid_mall, "field 'gridMall'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.clickItem(
            p2
          );
        }
      });
    view = finder.findRequiredView(source, R.id.pullable_layout, "field 'pullableLayout'");
    target.pullableLayout = finder.castView(view, R.id.pullable_layout, "field 'pullableLayout'");
  }

  @Override public void unbind(T target) {
    target.gridMall = null;
    target.pullableLayout = null;
  }
}

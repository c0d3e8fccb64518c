/*
 * Fills and clears the list and refresh-layout fields of CollectProductFragment. bind looks up
 * both views by id in the source, and unbind sets both fields back to null so the fragment holds
 * no views after unbinding.
 */
package com.torrivel.yipai.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class CollectProductFragment$$ViewBinder<T extends com.torrivel.yipai.ui.fragment.CollectProductFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // An optional lookup: if the layout lacks this id, the field stays null, which is why the
    // fragment checks both fields before using them.
    view = finder.findOptionalView(source, R.id.collect_product_list, null);
    target.collectProductList = finder.castView(view, R.id.collect_product_list, "field 'collectProductList'");
    view = finder.findOptionalView(source, R.id.refresh_layout, null);
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.collectProductList = null;
    target.refreshLayout = null;
  }
}

/*
 * Links ShoppingCartActivity to its layout. bind looks up each view by id in source and casts it
 * into the matching field of the target. It also sends clicks on the select-all box to checkAll
 * and clicks on the submit button to settle. unbind clears the four view fields again.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class ShoppingCartActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.ShoppingCartActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null, so a layout without one of these ids
    // fails here. The quoted text only goes into that error.
    view = finder.findRequiredView(source, R.id.cart_list, "field 'cartList'");
    target.cartList = finder.castView(view, R.id.cart_list, "field 'cartList'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
    view = finder.findRequiredView(source, R.id.all_check, "field 'allCheck' and method 'checkAll'");
    target.allCheck = finder.castView(view, R.id.all_check, "field 'allCheck'");
    // DebouncingOnClickListener lets one click through and ignores more clicks until the main
    // thread runs again. A double tap therefore calls checkAll once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkAll();
      }
    });
    view = finder.findRequiredView(source, R.id.total_price, "field 'totalPrice'");
    target.totalPrice = finder.castView(view, R.id.total_price, "field 'totalPrice'");
    // submit_btn is looked up only for its listener and has no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.submit_btn, "method 'settle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settle();
      }
    });
  }

  @Override public void unbind(T target) {
    target.cartList = null;
    target.emptyText = null;
    target.allCheck = null;
    target.totalPrice = null;
  }
}

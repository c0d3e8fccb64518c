/*
 * Connects OrderDetailActivity's view fields and click handlers to its inflated layout, and clears
 * those fields again. bind looks up each view by id, casts it to the field's type and stores it on
 * the target; the two address rows and the pay button also get click listeners that forward to
 * setAddress, selectAddress and toPay. unbind sets the same fields back to null so the activity
 * stops holding the views once it is torn down.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

/**
 * T is bound to OrderDetailActivity so that bind and unbind can write its package-private fields
 * directly.
 */
public class OrderDetailActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout without one of these ids makes binding fail
   * with the quoted field description rather than leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local view is reused for each lookup; each listener below must be attached before
    // view is reassigned to the next id.
    view = finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'");
    target.orderStatus = finder.castView(view, R.id.order_status, "field 'orderStatus'");
    view = finder.findRequiredView(source, R.id.order_prod_img, "field 'orderProdImg'");
    target.orderProdImg = finder.castView(view, R.id.order_prod_img, "field 'orderProdImg'");
    view = finder.findRequiredView(source, R.id.order_prod_title, "field 'orderProdTitle'");
    target.orderProdTitle = finder.castView(view, R.id.order_prod_title, "field 'orderProdTitle'");
    view = finder.findRequiredView(source, R.id.order_prod_price, "field 'orderProdPrice'");
    target.orderProdPrice = finder.castView(view, R.id.order_prod_price, "field 'orderProdPrice'");
    view = finder.findRequiredView(source, R.id.order_no, "field 'orderNo'");
    target.orderNo = finder.castView(view, R.id.order_no, "field 'orderNo'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTime'");
    target.orderTime = finder.castView(view, R.id.order_time, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.set_address, "field 'setAddress' and method 'setAddress'");
    target.setAddress = finder.castView(view, R.id.set_address, "field 'setAddress'");
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not open
    // the address list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.address_user, "field 'addressUser'");
    target.addressUser = finder.castView(view, R.id.address_user, "field 'addressUser'");
    view = finder.findRequiredView(source, R.id.address_info, "field 'addressInfo'");
    target.addressInfo = finder.castView(view, R.id.address_info, "field 'addressInfo'");
    // This row's field and its handler share the view, so the cast field and the listener refer to
    // the same row.
    view = finder.findRequiredView(source, R.id.selected_address, "field 'selectedAddress' and method 'selectAddress'");
    target.selectedAddress = finder.castView(view, R.id.selected_address, "field 'selectedAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.prod_price, "field 'prodPrice'");
    target.prodPrice = finder.castView(view, R.id.prod_price, "field 'prodPrice'");
    // The pay button is debounced as well, which keeps a double tap from sending two address-bind
    // requests through toPay.
    view = finder.findRequiredView(source, R.id.btn_go_pay, "field 'btnGoPay' and method 'toPay'");
    target.btnGoPay = finder.castView(view, R.id.btn_go_pay, "field 'btnGoPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toPay();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.orderStatus = null;
    target.orderProdImg = null;
    target.orderProdTitle = null;
    target.orderProdPrice = null;
    target.orderNo = null;
    target.orderTime = null;
    target.setAddress = null;
    target.addressUser = null;
    target.addressInfo = null;
    target.selectedAddress = null;
    target.prodPrice = null;
    target.btnGoPay = null;
  }
}

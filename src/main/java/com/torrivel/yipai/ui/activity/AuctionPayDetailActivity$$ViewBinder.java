/*
 * Connects AuctionPayDetailActivity's view fields to the views of its layout, and three of those
 * views to its click handlers. bind looks up each view by id in source, casts it to the field's
 * type and stores it on target. For set_address, selected_address and btn_go_pay it also installs
 * a DebouncingOnClickListener that calls setAddress, selectAddress or toPay. unbind clears the
 * same fourteen fields and does nothing else.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class AuctionPayDetailActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.AuctionPayDetailActivity>  implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an error naming the quoted field when the id is not found in source.
    // castView does the same when the view's class does not fit the field. The quoted text is used
    // only in those error messages.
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
    view = finder.findRequiredView(source, R.id.order_frag, "field 'orderFrag'");
    target.orderFrag = finder.castView(view, R.id.order_frag, "field 'orderFrag'");
    view = finder.findRequiredView(source, R.id.set_address, "field 'setAddress' and method 'setAddress'");
    target.setAddress = finder.castView(view, R.id.set_address, "field 'setAddress'");
    // The listener has to be attached here, before view is reassigned by the next lookup; moved
    // lower, it would hook the wrong view. DebouncingOnClickListener drops repeat taps that arrive
    // before it resets, so a quick double tap calls setAddress once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.address_user, "field 'addressUser'");
    target.addressUser = finder.castView(view, R.id.address_user, "field 'addressUser'");
    view = finder.findRequiredView(source, R.id.address_info, "field 'addressInfo'");
    target.addressInfo = finder.castView(view, R.id.address_info, "field 'addressInfo'");
    view = finder.findRequiredView(source, R.id.selected_address, "field 'selectedAddress' and method 'selectAddress'");
    target.selectedAddress = finder.castView(view, R.id.selected_address, "field 'selectedAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
    view = finder.findRequiredView(source, R.id.prod_price, "field 'prodPrice'");
    target.prodPrice = finder.castView(view, R.id.prod_price, "field 'prodPrice'");
    view = finder.findRequiredView(source, R.id.btn_go_pay, "field 'btnGoPay' and method 'toPay'");
    target.btnGoPay = finder.castView(view, R.id.btn_go_pay, "field 'btnGoPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toPay();
      }
    });
  }

  /**
   * Nulls the fourteen view fields set in bind, in the same order, so the activity must not use
   * them after this call.
   */
  @Override public void unbind(T target) {
    target.orderStatus = null;
    target.orderProdImg = null;
    target.orderProdTitle = null;
    target.orderProdPrice = null;
    target.orderNo = null;
    target.orderTime = null;
    target.orderFrag = null;
    target.setAddress = null;
    target.addressUser = null;
    target.addressInfo = null;
    target.selectedAddress = null;
    target.label = null;
    target.prodPrice = null;
    target.btnGoPay = null;
  }
}

/*
 * Connects OrderPayActivity's price label, two payment radio buttons and pay button to its layout.
 * Each radio's checked-state change is forwarded to its choose method with the new state, and a
 * click on the pay button calls pay with the clicked view. unbind sets the four fields back to
 * null.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class OrderPayActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.OrderPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_order_price, "field 'textOrderPrice'");
    target.textOrderPrice = finder.castView(view, R.id.text_order_price, "field 'textOrderPrice'");
    view = finder.findRequiredView(source, R.id.radio_alipay, "field 'radioAlipay' and method 'chooseAlipay'");
    target.radioAlipay = finder.castView(view, R.id.radio_alipay, "field 'radioAlipay'");
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(
            CompoundButton p0,
            boolean p1
          ) {
            target.chooseAlipay(p1);
          }
        });
    view = finder.findRequiredView(source, R.id.radio_wechat_pay, "field 'radioWechatPay' and method 'chooseWechatPay'");
    target.radioWechatPay = finder.castView(view, R.id.radio_wechat_pay, "field 'radioWechatPay'");
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(
            CompoundButton p0,
            boolean p1
          ) {
            target.chooseWechatPay(p1);
          }
        });
    // The pay button's click listener is debounced, so a quick double tap reaches pay only once.
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'pay'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam checks that the clicked view is a Button before handing it to pay, and fails
        // with the method and parameter names if it is not.
        target.pay(finder.<Button>castParam(p0, "doClick", 0, "pay", 0));
      }
    });
  }

  @Override public void unbind(T target) {
    target.textOrderPrice = null;
    target.radioAlipay = null;
    target.radioWechatPay = null;
    target.btnPay = null;
  }
}

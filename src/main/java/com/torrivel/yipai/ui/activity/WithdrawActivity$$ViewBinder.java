/*
 * Wires WithdrawActivity's account and amount fields and its Alipay and WeChat buttons into the
 * activity's fields, and attaches debouncing click listeners that call chooseAlipay,
 * chooseWechatPay and withdraw. Every view here is looked up with findRequiredView, so bind fails
 * if the layout lacks any of the five ids. unbind nulls the four fields and leaves the listeners
 * on the views.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class WithdrawActivity$$ViewBinder<T extends WithdrawActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.withdraw_account_number, "field 'withdrawAccountNumber'");
    target.withdrawAccountNumber = finder.castView(view, R.id.withdraw_account_number, "field 'withdrawAccountNumber'");
    view = finder.findRequiredView(source, R.id.withdraw_amount, "field 'withdrawAmount'");
    target.withdrawAmount = finder.castView(view, R.id.withdraw_amount, "field 'withdrawAmount'");
    view = finder.findRequiredView(source, R.id.alipay_btn, "field 'alipayBtn' and method 'chooseAlipay'");
    target.alipayBtn = finder.castView(view, R.id.alipay_btn, "field 'alipayBtn'");
    // Butter Knife's DebouncingOnClickListener drops rapid repeat clicks, so one tap calls the
    // target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseAlipay();
      }
    });
    view = finder.findRequiredView(source, R.id.wechat_btn, "field 'wechatBtn' and method 'chooseWechatPay'");
    target.wechatBtn = finder.castView(view, R.id.wechat_btn, "field 'wechatBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseWechatPay();
      }
    });
    // The confirm button gets only a listener and is stored in no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.confirm_withdraw, "method 'withdraw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.withdraw();
      }
    });
  }

  @Override public void unbind(T target) {
    target.withdrawAccountNumber = null;
    target.withdrawAmount = null;
    target.alipayBtn = null;
    target.wechatBtn = null;
  }
}

/*
 * Connects RechargeActivity to its inflated layout. bind finds each view by id and stores it in
 * the activity's package-visible field. For the confirm, Alipay and WeChat buttons it also
 * attaches a click listener that calls the matching activity method. unbind later clears the four
 * fields but leaves the listeners on the views.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the source, so a
    // layout missing any of these views stops binding at that view.
    view = finder.findRequiredView(source, R.id.recharge_amount, "field 'rechargeAmount'");
    target.rechargeAmount = finder.castView(view, R.id.recharge_amount, "field 'rechargeAmount'");
    view = finder.findRequiredView(source, R.id.confirm_recharge, "field 'confirmRecharge' and method 'recharge'");
    target.confirmRecharge = finder.castView(view, R.id.confirm_recharge, "field 'confirmRecharge'");
    // ButterKnife's debouncing listener drops a second click posted before the first one has been
    // handled; the listener calls the final target captured in bind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recharge();
      }
    });
    view = finder.findRequiredView(source, R.id.alipay_btn, "field 'alipayBtn' and method 'chooseAlipay'");
    target.alipayBtn = finder.castView(view, R.id.alipay_btn, "field 'alipayBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseAlipay();
      }
    });
    view = finder.findRequiredView(source, R.id.wechat_btn, "field 'wechatBtn' and method 'chooseWechatPay'");
    target.wechatBtn = finder.castView(view, R.id.wechat_btn, "field 'wechatBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseWechatPay();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rechargeAmount = null;
    target.confirmRecharge = null;
    target.alipayBtn = null;
    target.wechatBtn = null;
  }
}

/*
 * Connects EarningActivity to its layout. bind stores the two balance text views in the target's
 * fields. It also puts click listeners on four views, and each listener calls one navigation
 * method on the target. unbind clears only the two fields, because the four clickable views are
 * never stored.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class EarningActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.EarningActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when an id is missing, so the layout must contain all six views.
        view = finder.findRequiredView(source, R.id.keyong_money, "field 'keyongMoney'");
        target.keyongMoney = finder.castView(view, R.id.keyong_money, "field 'keyongMoney'");
        view = finder.findRequiredView(source, R.id.zong_money, "field 'zongMoney'");
        target.zongMoney = finder.castView(view, R.id.zong_money, "field 'zongMoney'");
        // Views bound only to a method get a listener but no field, so unbind has nothing to clear
        // for them.
        view = finder.findRequiredView(source, R.id.shouru_detail, "method 'shouruDetail'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shouruDetail();
            }
        });;
        view = finder.findRequiredView(source, R.id.recharge_view, "method 'goRechargeView'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goRechargeView();
            }
        });;
        view = finder.findRequiredView(source, R.id.withdraw_view, "method 'goWithdrawView'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goWithdrawView();
            }
        });;
        // Each listener is debounced, so a rapid second tap on any of these views reaches the
        // target once.
        view = finder.findRequiredView(source, R.id.deposit_btn, "method 'deposit_btnPage'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deposit_btnPage();
            }
        });;
    }

    @Override
    public void unbind(T target) {
        target.keyongMoney = null;
        target.zongMoney = null;
    }
}

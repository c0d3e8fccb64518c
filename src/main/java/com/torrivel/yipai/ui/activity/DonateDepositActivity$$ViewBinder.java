/*
 * Wires DonateDepositActivity to its layout. bind looks up each view by id in source and stores
 * the cast view in the target's package-visible field. It also attaches click listeners that
 * forward to target.onClick. unbind clears the fields so the activity no longer holds the views,
 * but the listeners stay attached. Every lookup is required, so bind can only succeed once the
 * layout holding all these ids exists.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class DonateDepositActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.DonateDepositActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from source; the quoted text only names the
        // field in that error message.
        view = finder.findRequiredView(source, R.id.auction_img, "field 'auctionImg'");
        target.auctionImg = finder.castView(view, R.id.auction_img, "field 'auctionImg'");
        view = finder.findRequiredView(source, R.id.deposit_title, "field 'depositTitle'");
        target.depositTitle = finder.castView(view, R.id.deposit_title, "field 'depositTitle'");
        view = finder.findRequiredView(source, R.id.deposit_count, "field 'depositCount'");
        target.depositCount = finder.castView(view, R.id.deposit_count, "field 'depositCount'");
        view = finder.findRequiredView(source, R.id.deposit_reason, "field 'depositReason'");
        target.depositReason = finder.castView(view, R.id.deposit_reason, "field 'depositReason'");
        // The three payment buttons and the submit button all forward to the same onClick, which
        // tells them apart by view id.
        view = finder.findRequiredView(source, R.id.alipay_btn, "field 'alipayBtn' and method 'onClick'");
        target.alipayBtn = finder.castView(view, R.id.alipay_btn, "field 'alipayBtn'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });;
        view = finder.findRequiredView(source, R.id.wechat_btn, "field 'wechatBtn' and method 'onClick'");
        target.wechatBtn = finder.castView(view, R.id.wechat_btn, "field 'wechatBtn'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });;
        view = finder.findRequiredView(source, R.id.balance_btn, "field 'balanceBtn' and method 'onClick'");
        target.balanceBtn = finder.castView(view, R.id.balance_btn, "field 'balanceBtn'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });;
        view = finder.findRequiredView(source, R.id.donate_count, "field 'donateCount'");
        target.donateCount = finder.castView(view, R.id.donate_count, "field 'donateCount'");
        // donate_submit has no field, so it only gets a listener, and unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.donate_submit, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });;
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared; code that runs after unbind and checks these fields for null
        // can tell that the views are gone.
        target.auctionImg = null;
        target.depositTitle = null;
        target.depositCount = null;
        target.depositReason = null;
        target.alipayBtn = null;
        target.wechatBtn = null;
        target.balanceBtn = null;
        target.donateCount = null;
    }
}

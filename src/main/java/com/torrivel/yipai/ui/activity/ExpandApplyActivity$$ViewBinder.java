/*
 * Binds ExpandApplyActivity's phone and wechatNum fields to their layout views and routes taps on
 * submit_button to its onClick. bind looks each view up by id and fails with the quoted
 * description when one is absent; unbind clears the two fields but leaves the click listener in
 * place.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.library.widgets.ClearEditText;
import com.torrivel.yipai.R;

public class ExpandApplyActivity$$ViewBinder<T extends ExpandApplyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
        target.phone = (ClearEditText) finder.castView(view, R.id.phone, "field 'phone'");

        view = finder.findRequiredView(source, R.id.wechat_num, "field 'wechatNum'");
        target.wechatNum = (ClearEditText) finder.castView(view, R.id.wechat_num, "field 'wechatNum'");

        view = finder.findRequiredView(source, R.id.submit_button, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is not passed on, since the target's onClick takes no argument.
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.phone = null;
        target.wechatNum = null;
    }
}

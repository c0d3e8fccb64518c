/*
 * Hooks btn_back and bind_new_phone to back and bindNew with debounced click listeners. No view is
 * kept in a field, so unbind has nothing to clear.
 */
package com.torrivel.yipai.ui.activity.phoneBind;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class PhoneUnbindS2Activity$$ViewBinder<T extends PhoneUnbindS2Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        // findRequiredView fails with the quoted description when bind_new_phone is missing from
        // the layout.
        view = finder.findRequiredView(source, R.id.bind_new_phone, "method 'bindNew'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bindNew();
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}

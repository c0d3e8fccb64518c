/*
 * Connects PhoneBindS2Activity to its layout with ButterKnife. bind stores the bind_phone view in
 * bindPhone and gives btn_back and change_phone debounced listeners that call back and
 * changePhone. unbind clears bindPhone, the only bound field.
 */
package com.torrivel.yipai.ui.activity.phoneBind;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class PhoneBindS2Activity$$ViewBinder<T extends PhoneBindS2Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if an id is absent, so the layout
        // must contain all three.
        view = finder.findRequiredView(source, R.id.bind_phone, "field 'bindPhone'");
        target.bindPhone = finder.castView(view, R.id.bind_phone, "field 'bindPhone'");
        view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.change_phone, "method 'changePhone'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changePhone();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.bindPhone = null;
    }
}

/*
 * Connects PhoneBindS1Activity to its layout through ButterKnife. bind looks up each id in source
 * and stores the phone, auth-code, password and code-button views in the target's fields. It
 * attaches debounced click listeners that call getAuthCode, back and confirm. unbind clears those
 * four fields but leaves the listeners on the views.
 */
package com.torrivel.yipai.ui.activity.phoneBind;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class PhoneBindS1Activity$$ViewBinder<T extends PhoneBindS1Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the layout lacks the id, so
        // every view named here must exist in the layout.
        view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
        target.phone = finder.castView(view, R.id.phone, "field 'phone'");
        view = finder.findRequiredView(source, R.id.auth_code, "field 'authCode'");
        target.authCode = finder.castView(view, R.id.auth_code, "field 'authCode'");
        // A single lookup serves both the getAuthCodeBtn field and the getAuthCode click listener.
        view = finder.findRequiredView(source, R.id.get_auth_code_btn, "field 'getAuthCodeBtn' and method 'getAuthCode'");
        target.getAuthCodeBtn = finder.castView(view, R.id.get_auth_code_btn, "field 'getAuthCodeBtn'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getAuthCode();
            }
        });
        view = finder.findRequiredView(source, R.id.password, "field 'password'");
        target.password = finder.castView(view, R.id.password, "field 'password'");
        view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.bind_confirm, "method 'confirm'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.phone = null;
        target.authCode = null;
        target.getAuthCodeBtn = null;
        target.password = null;
    }
}

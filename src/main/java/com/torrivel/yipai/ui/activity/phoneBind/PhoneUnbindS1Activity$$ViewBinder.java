/*
 * Binds PhoneUnbindS1Activity's views and clicks through ButterKnife. bind stores the phone label,
 * the code input and the code button in the target. It attaches debounced listeners that call
 * getAuthCode, back and unbindConfirm. unbind clears the three fields while the listeners stay
 * attached.
 */
package com.torrivel.yipai.ui.activity.phoneBind;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class PhoneUnbindS1Activity$$ViewBinder<T extends PhoneUnbindS1Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
        target.phone = finder.castView(view, R.id.phone, "field 'phone'");
        view = finder.findRequiredView(source, R.id.auth_code, "field 'authCode'");
        target.authCode = finder.castView(view, R.id.auth_code, "field 'authCode'");
        // One lookup feeds both the getAuthCodeBtn field and its listener; the debouncing listener
        // drops repeat taps that arrive in quick succession.
        view = finder.findRequiredView(source, R.id.get_auth_code_btn, "field 'getAuthCodeBtn' and method 'getAuthCode'");
        target.getAuthCodeBtn = finder.castView(view, R.id.get_auth_code_btn, "field 'getAuthCodeBtn'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getAuthCode();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        // unbind_confirm has no field; it is looked up only to attach the unbindConfirm listener.
        view = finder.findRequiredView(source, R.id.unbind_confirm, "method 'unbindConfirm'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.unbindConfirm();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.phone = null;
        target.authCode = null;
        target.getAuthCodeBtn = null;
    }
}

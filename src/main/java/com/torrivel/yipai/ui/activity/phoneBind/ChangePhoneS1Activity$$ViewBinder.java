/*
 * Binds ChangePhoneS1Activity's views: bind finds each required view by id in source, casts it
 * into the matching target field, and sets click listeners that call target's getAuthCode, back
 * and unbindConfirm. unbind nulls the three view fields, but the listeners stay on the views.
 */
package com.torrivel.yipai.ui.activity.phoneBind;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class ChangePhoneS1Activity$$ViewBinder<T extends ChangePhoneS1Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If an id is missing from source, findRequiredView throws, so a layout without one of these
    // views fails during bind rather than later with a null field.
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.auth_code, "field 'authCode'");
    target.authCode = finder.castView(view, R.id.auth_code, "field 'authCode'");
    // One view is both the getAuthCodeBtn field and the getAuthCode click target.
    view = finder.findRequiredView(source, R.id.get_auth_code_btn, "field 'getAuthCodeBtn' and method 'getAuthCode'");
    target.getAuthCodeBtn = finder.castView(view, R.id.get_auth_code_btn, "field 'getAuthCodeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getAuthCode();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "method 'unbindConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unbindConfirm();
      }
    });
  }

  @Override public void unbind(T target) {
    target.phone = null;
    target.authCode = null;
    target.getAuthCodeBtn = null;
  }
}

/*
 * Attaches RegisterActivity to its layout. bind finds each view by id and fills the phone, code,
 * code-button and password fields. Through debouncing listeners, it wires the code button to
 * getAuthCode and the register button to realRegister. unbind clears only those four fields.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.library.widgets.ClearEditText;
import com.torrivel.yipai.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.new_phoneNumber, "field 'newPhoneNumber'");
    target.newPhoneNumber = finder.castView(view, R.id.new_phoneNumber, "field 'newPhoneNumber'");
    view = finder.findRequiredView(source, R.id.auth_code, "field 'authCode'");
    target.authCode = finder.castView(view, R.id.auth_code, "field 'authCode'");
    // The same view serves as the getAutoCodeBtn field that countdown updates and as the trigger
    // for getAuthCode.
    view = finder.findRequiredView(source, R.id.get_auto_code_btn, "field 'getAutoCodeBtn' and method 'getAuthCode'");
    target.getAutoCodeBtn = finder.castView(view, R.id.get_auto_code_btn, "field 'getAutoCodeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getAuthCode();
      }
    });
    view = finder.findRequiredView(source, R.id.new_password, "field 'newPassword'");
    target.newPassword = finder.castView(view, R.id.new_password, "field 'newPassword'");
    // The register button is looked up only to attach its listener. It has no field, so unbind has
    // nothing to clear for it, yet a missing id still fails binding.
    view = finder.findRequiredView(source, R.id.register_real_btn, "method 'realRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.realRegister();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.newPhoneNumber = null;
    target.authCode = null;
    target.getAutoCodeBtn = null;
    target.newPassword = null;
  }
}

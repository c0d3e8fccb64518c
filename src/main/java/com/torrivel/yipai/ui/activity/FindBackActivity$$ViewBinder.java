/*
 * Binds the reset-password screen's two phone-and-code fields, two password fields and two buttons
 * onto a FindBackActivity, and wires both buttons to its methods. bind must run after the layout
 * is inflated, and unbind drops the references again.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class FindBackActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.FindBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is a required one, so a layout without this id fails here with the quoted field
    // description instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.new_phoneNumber, "field 'newPhoneNumber'");
    target.newPhoneNumber = finder.castView(view, R.id.new_phoneNumber, "field 'newPhoneNumber'");
    view = finder.findRequiredView(source, R.id.auth_code, "field 'authCode'");
    target.authCode = finder.castView(view, R.id.auth_code, "field 'authCode'");
    view = finder.findRequiredView(source, R.id.get_auto_code_btn, "field 'getAutoCodeBtn' and method 'getAuthCode'");
    target.getAutoCodeBtn = finder.castView(view, R.id.get_auto_code_btn, "field 'getAutoCodeBtn'");
    // The debouncing listener drops a second click that arrives right after the first, so one tap
    // sends one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getAuthCode();
      }
    });
    view = finder.findRequiredView(source, R.id.new_password, "field 'newPassword'");
    target.newPassword = finder.castView(view, R.id.new_password, "field 'newPassword'");
    view = finder.findRequiredView(source, R.id.confirm_password, "field 'confirmPassword'");
    target.confirmPassword = finder.castView(view, R.id.confirm_password, "field 'confirmPassword'");
    view = finder.findRequiredView(source, R.id.btn_reset, "field 'resetBtn' and method 'resetPassword'");
    target.resetBtn = finder.castView(view, R.id.btn_reset, "field 'resetBtn'");
    // Same wiring for the reset button, which runs the full validate, reset and login chain.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPassword();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing every field lets the activity's views be released, and any later use of them after
    // unbind finds null.
    target.newPhoneNumber = null;
    target.authCode = null;
    target.getAutoCodeBtn = null;
    target.newPassword = null;
    target.confirmPassword = null;
    target.resetBtn = null;
  }
}

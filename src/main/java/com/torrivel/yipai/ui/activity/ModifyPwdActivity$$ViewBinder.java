/*
 * Binds ModifyPwdActivity's three password fields and its confirm button. Clicks on that button go
 * to target.changePwd through a ButterKnife DebouncingOnClickListener, which filters rapid
 * repeated clicks. The button is looked up once and used both as the field value and as the click
 * source. unbind clears the four fields.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class ModifyPwdActivity$$ViewBinder<T extends ModifyPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.old_password, "field 'oldPassword'");
    target.oldPassword = finder.castView(view, R.id.old_password, "field 'oldPassword'");
    view = finder.findRequiredView(source, R.id.new_password, "field 'newPassword'");
    target.newPassword = finder.castView(view, R.id.new_password, "field 'newPassword'");
    view = finder.findRequiredView(source, R.id.sure_new_password, "field 'sureNewPassword'");
    target.sureNewPassword = finder.castView(view, R.id.sure_new_password, "field 'sureNewPassword'");
    // The description names both the field and the method, so a missing id is reported against
    // both bindings.
    view = finder.findRequiredView(source, R.id.modify_sure_btn, "field 'modifySureBtn' and method 'changePwd'");
    target.modifySureBtn = finder.castView(view, R.id.modify_sure_btn, "field 'modifySureBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changePwd();
      }
    });
  }

  @Override public void unbind(T target) {
    target.oldPassword = null;
    target.newPassword = null;
    target.sureNewPassword = null;
    target.modifySureBtn = null;
  }
}

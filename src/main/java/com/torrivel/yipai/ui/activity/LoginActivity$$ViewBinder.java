/*
 * Connects the login screen's layout to a LoginActivity instance. bind looks up each required view
 * by id, stores four of them in the target's fields, and attaches listeners that forward events to
 * the target's methods. Both text fields call loginBtnClickable on every text change, and the
 * login, register, forget and WeChat views call their methods through debounced click listeners.
 * unbind clears only the four fields and leaves the listeners on the views.
 */
package com.torrivel.yipai.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the error Butter Knife raises when this id is missing from
    // the source, so a layout without this view fails at bind time.
    view = finder.findRequiredView(source, R.id.userPhone, "field 'userPhone' and method 'loginBtnClickable'");
    target.userPhone = finder.castView(view, R.id.userPhone, "field 'userPhone'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only onTextChanged forwards; the other two callbacks are empty, so the button state is
      // recomputed once per edit of either field.
      @Override public void onTextChanged(CharSequence charSequence, int start, int before,
          int count) {
        target.loginBtnClickable();
      }

      @Override public void beforeTextChanged(CharSequence charSequence, int start, int count,
          int after) {
      }

      @Override public void afterTextChanged(Editable editable) {
      }
    });
    view = finder.findRequiredView(source, R.id.password, "field 'password' and method 'loginBtnClickable'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence charSequence, int start, int before,
          int count) {
        target.loginBtnClickable();
      }

      @Override public void beforeTextChanged(CharSequence charSequence, int start, int count,
          int after) {
      }

      @Override public void afterTextChanged(Editable editable) {
      }
    });
    view = finder.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'login'");
    target.loginButton = finder.castView(view, R.id.login_button, "field 'loginButton'");
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // does not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.content_container, "field 'content_container'");
    target.content_container = finder.castView(view, R.id.content_container, "field 'content_container'");
    // These three views are looked up only to attach listeners and are not stored in fields, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.register, "method 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register();
      }
    });
    view = finder.findRequiredView(source, R.id.forget, "method 'forget'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forget();
      }
    });
    view = finder.findRequiredView(source, R.id.wechat_login, "method 'weChatLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.weChatLogin();
      }
    });
  }

  @Override public void unbind(T target) {
    target.userPhone = null;
    target.password = null;
    target.loginButton = null;
    target.content_container = null;
  }
}

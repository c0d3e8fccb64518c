/*
 * Binds the phone-binding screen's views to the activity's fields and wires their events. Each of
 * the four views is looked up as required, cast into its field, and given a listener. Typing in
 * either the phone or the code field calls firstStepClickable. Clicks on the two buttons call
 * getAuthCode or bindPhone. unbind only clears the fields and leaves the listeners on the views.
 */
package com.torrivel.yipai.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.library.widgets.ClearEditText;
import com.torrivel.yipai.R;

public class ThirdBindActivity$$ViewBinder<T extends ThirdBindActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this field and method if the layout lacks the
    // view. The same view reference is reused for casting and for attaching the listener.
    view = finder.findRequiredView(source, R.id.new_phoneNumber, "field 'newPhoneNumber' and method 'firstStepClickable'");
    target.newPhoneNumber = finder.castView(view, R.id.new_phoneNumber, "field 'newPhoneNumber'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.firstStepClickable();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.auth_code, "field 'authCode' and method 'firstStepClickable'");
    target.authCode = finder.castView(view, R.id.auth_code, "field 'authCode'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.firstStepClickable();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.get_auto_code_btn, "field 'getAutoCodeBtn' and method 'getAuthCode'");
    target.getAutoCodeBtn = finder.castView(view, R.id.get_auto_code_btn, "field 'getAutoCodeBtn'");
    // The debouncing listener ignores a click that follows another in quick succession, which
    // keeps a double tap from sending two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getAuthCode();
      }
    });
    view = finder.findRequiredView(source, R.id.confirm_bind_button, "field 'confirmBindButton' and method 'bindPhone'");
    target.confirmBindButton = finder.castView(view, R.id.confirm_bind_button, "field 'confirmBindButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindPhone();
      }
    });
  }

  /**
   * Nulling the fields lets the views be collected. The text watchers and click listeners stay
   * attached and still hold the target.
   */
  @Override public void unbind(T target) {
    target.newPhoneNumber = null;
    target.authCode = null;
    target.getAutoCodeBtn = null;
    target.confirmBindButton = null;
  }
}

/*
 * Binds ChangePhoneS3Activity's phone text field and sends the back button's clicks to back.
 * unbind clears the one field.
 */
package com.torrivel.yipai.ui.activity.phoneBind;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class ChangePhoneS3Activity$$ViewBinder<T extends ChangePhoneS3Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_text, "field 'phoneText'");
    target.phoneText = finder.castView(view, R.id.phone_text, "field 'phoneText'");
    // The back button has no field in the target and is only given a debounced listener.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.phoneText = null;
  }
}

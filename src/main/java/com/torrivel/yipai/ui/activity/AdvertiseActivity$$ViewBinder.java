/*
 * Connects the adv_img view to the activity's advImg field and forwards taps on it to imgClick
 * through a debouncing click listener. findRequiredView fails when the layout lacks adv_img, and
 * unbind clears the field, so code that runs after unbind sees null.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

// Generated code from Butter Knife. Do not modify!
public class AdvertiseActivity$$ViewBinder<T extends AdvertiseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adv_img, "field 'advImg' and method 'imgClick'");
    target.advImg = finder.castView(view, R.id.adv_img, "field 'advImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.imgClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.advImg = null;
  }
}

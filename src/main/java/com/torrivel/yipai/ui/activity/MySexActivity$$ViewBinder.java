/*
 * Binds the two gender rows and their tick icons into a MySexActivity, and wires a click on each
 * row to changeToMan or changeToWoman. Clicks pass through DebouncingOnClickListener, which
 * ignores repeat clicks arriving straight after one another, so a quick double tap sends one
 * change request. unbind nulls the four fields but leaves the click listeners on the views.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class MySexActivity$$ViewBinder<T extends MySexActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sex_man_icon, "field 'sexManIcon'");
    target.sexManIcon = finder.castView(view, R.id.sex_man_icon, "field 'sexManIcon'");
    // The click listener is set on the found view itself; the field only holds the reference cast
    // to LinearLayout.
    view = finder.findRequiredView(source, R.id.sex_man, "field 'sexMan' and method 'changeToMan'");
    target.sexMan = finder.castView(view, R.id.sex_man, "field 'sexMan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.changeToMan();
        }
      });
    view = finder.findRequiredView(source, R.id.sex_woman_icon, "field 'sexWomanIcon'");
    target.sexWomanIcon = finder.castView(view, R.id.sex_woman_icon, "field 'sexWomanIcon'");
    view = finder.findRequiredView(source, R.id.sex_woman, "field 'sexWoman' and method 'changeToWoman'");
    target.sexWoman = finder.castView(view, R.id.sex_woman, "field 'sexWoman'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.changeToWoman();
        }
      });
  }

  @Override public void unbind(T target) {
    target.sexManIcon = null;
    target.sexMan = null;
    target.sexWomanIcon = null;
    target.sexWoman = null;
  }
}

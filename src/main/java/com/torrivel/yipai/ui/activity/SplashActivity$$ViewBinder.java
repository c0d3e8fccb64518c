/*
 * Binds the splash image view into SplashActivity's mSplashImg field, throwing if the id is
 * missing from the layout, and clears that field on unbind.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_img, "field 'mSplashImg'");
    target.mSplashImg = finder.castView(view, R.id.splash_img, "field 'mSplashImg'");
  }

  @Override
  public void unbind(T target) {
    target.mSplashImg = null;
  }
}

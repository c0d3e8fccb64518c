/*
 * Binds the intro carousel and the button that leaves it onto an IntroActivity, failing if either
 * id is missing, and clears both references in unbind.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class IntroActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.IntroActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.intro_page, "field 'mIntroPage'");
    target.mIntroPage = finder.castView(view, R.id.intro_page, "field 'mIntroPage'");
    view = finder.findRequiredView(source, R.id.home_btn, "field 'home_btn'");
    target.home_btn = finder.castView(view, R.id.home_btn, "field 'home_btn'");
  }

  @Override
  public void unbind(T target) {
    target.mIntroPage = null;
    target.home_btn = null;
  }
}

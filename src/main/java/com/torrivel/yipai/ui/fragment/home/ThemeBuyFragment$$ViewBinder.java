/*
 * Copies the view with id tab_web_page into the fragment's webPage field on bind, failing through
 * the finder if the view is absent, and nulls it again on unbind.
 */
package com.torrivel.yipai.ui.fragment.home;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class ThemeBuyFragment$$ViewBinder<T extends com.torrivel.yipai.ui.fragment.home.ThemeBuyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tab_web_page, "field 'webPage'");
    target.webPage = (WebView) finder.castView(view, R.id.tab_web_page, "field 'webPage'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the reference keeps the fragment from holding the old view.
    target.webPage = null;
  }
}

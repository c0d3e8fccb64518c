/*
 * Connects the views and click handlers that DuobaoFragment declares with binding annotations.
 * bind finds each view by id in the source, casts it into the target's field, and attaches
 * debounced click listeners that call the fragment's back and share methods. unbind clears the two
 * stored view fields.
 */
package com.torrivel.yipai.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class DuobaoFragment$$ViewBinder<T extends DuobaoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.duobao_web, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.duobao_web, "field 'mWebView'");
    // The back button is both stored in a field and given a click handler, so one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'back'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    // The share view only gets a click handler and is never stored, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.duobao_share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.btnBack = null;
  }
}

/*
 * Binds the WebView with id message_desc to MessageDetailActivity.messageDetail in bind and clears
 * that field in unbind. bind fails if the id is missing or the view is not a WebView.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class MessageDetailActivity$$ViewBinder<T extends MessageDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_desc, "field 'messageDetail'");
    target.messageDetail = finder.castView(view, R.id.message_desc, "field 'messageDetail'");
  }

  @Override public void unbind(T target) {
    target.messageDetail = null;
  }
}

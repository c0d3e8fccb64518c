/*
 * Binds and unbinds the message list view for AllPushmsgFragment: bind looks up the optional list
 * view by id in the given source and stores it in the fragment, and unbind sets that reference
 * back to null.
 */
package com.torrivel.yipai.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class AllPushmsgFragment$$ViewBinder<T extends com.torrivel.yipai.ui.fragment.AllPushmsgFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.all_msg_list, null);
    target.allMsgList = finder.castView(view, R.id.all_msg_list, "field 'allMsgList'");
  }

  @Override public void unbind(T target) {
    target.allMsgList = null;
  }
}

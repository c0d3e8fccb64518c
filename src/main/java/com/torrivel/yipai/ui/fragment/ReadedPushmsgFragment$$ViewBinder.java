/*
 * Looks up the optional message list view in the given source, casts it and stores it in the
 * target's readedMsgList field when binding. It clears that field when unbinding. Because the
 * lookup is optional, the field can stay null when the layout lacks that view.
 */
package com.torrivel.yipai.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class ReadedPushmsgFragment$$ViewBinder<T extends ReadedPushmsgFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.readed_msg_list, null);
    target.readedMsgList = (ListView) finder.castView(view, R.id.readed_msg_list, "field 'readedMsgList'");
  }

  @Override
  public void unbind(T target) {
    target.readedMsgList = null;
  }
}

/*
 * Binds the nickname EditText from the layout into MyNicknameActivity.editNickName and sets it
 * back to null on unbind. Because findRequiredView is used, the layout must contain edit_nickName.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class MyNicknameActivity$$ViewBinder<T extends MyNicknameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_nickName, "field 'editNickName'");
    target.editNickName = finder.castView(view, R.id.edit_nickName, "field 'editNickName'");
  }

  @Override public void unbind(T target) {
    target.editNickName = null;
  }
}

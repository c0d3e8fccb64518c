/*
 * Binds the ListView with id userRoom_list into the activity's userRoomList field, and
 * findRequiredView fails the bind if that view is missing; unbind clears the field.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class UserRoomActivity$$ViewBinder<T extends UserRoomActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userRoom_list, "field 'userRoomList'");
    target.userRoomList = finder.castView(view, R.id.userRoom_list, "field 'userRoomList'");
  }

  @Override public void unbind(T target) {
    target.userRoomList = null;
  }
}

/*
 * Wires RoomMemberActivity's annotated views and click handlers to the inflated layout. bind looks
 * up each required view by id, stores the three field views on the target and attaches listeners
 * that forward to the target's methods. unbind clears those same three fields.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class RoomMemberActivity$$ViewBinder<T extends RoomMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id. The grid is
    // both a field and an item-click source, so the same looked-up view is cast for the field and
    // also given an AdapterView listener.
    view = finder.findRequiredView(source, R.id.member_grid, "field 'memberGrid' and method 'onMemberItemClick'");
    target.memberGrid = finder.castView(view, R.id.member_grid, "field 'memberGrid'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Only the clicked position (p2) is passed on. The clicked view and the row id are
          // dropped.
          target.onMemberItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.room_name, "field 'roomName'");
    target.roomName = finder.castView(view, R.id.room_name, "field 'roomName'");
    view = finder.findRequiredView(source, R.id.member_size, "field 'memberSize' and method 'allMembers'");
    target.memberSize = finder.castView(view, R.id.member_size, "field 'memberSize'");
    // ButterKnife's DebouncingOnClickListener ignores clicks that follow an accepted one until a
    // reset posted to the main thread has run, so a quick double tap calls allMembers once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.allMembers();
        }
      });
    // name_bar and btn_exit are only click sources, not fields, so nothing for them is stored on
    // the target or cleared in unbind.
    view = finder.findRequiredView(source, R.id.name_bar, "method 'updateName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.updateName();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_exit, "method 'clearHistory'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clearHistory();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields set in bind are nulled. The listeners stay attached to the views themselves.
    target.memberGrid = null;
    target.roomName = null;
    target.memberSize = null;
  }
}

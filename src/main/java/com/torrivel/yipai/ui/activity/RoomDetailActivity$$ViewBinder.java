/*
 * Connects a RoomDetailActivity to its inflated layout. bind looks up each view by resource id,
 * stores it in the matching field of the target, and wires three click handlers to the target's
 * methods. unbind clears the stored fields again. The description string passed with each lookup
 * only serves to name the field or method when a lookup or cast fails.
 */
package com.torrivel.yipai.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.library.observablescrollview.ObservableScrollView;
import com.torrivel.yipai.R;

public class RoomDetailActivity$$ViewBinder<T extends RoomDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The one local view is reused for every lookup. findRequiredView fails when an id is absent
   * from the layout, so a missing view surfaces here rather than as a null field used later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar_img, "field 'masterCiv'");
    target.masterCiv = finder.castView(view, R.id.avatar_img, "field 'masterCiv'");
    view = finder.findRequiredView(source, R.id.master_name, "field 'masterName'");
    target.masterName = finder.castView(view, R.id.master_name, "field 'masterName'");
    view = finder.findRequiredView(source, R.id.auction_room_title, "field 'roomTitle'");
    target.roomTitle = finder.castView(view, R.id.auction_room_title, "field 'roomTitle'");
    view = finder.findRequiredView(source, R.id.room_name, "field 'roomName'");
    target.roomName = finder.castView(view, R.id.room_name, "field 'roomName'");
    view = finder.findRequiredView(source, R.id.tab_date_detais_room, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_date_detais_room, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.master_part, "field 'masterPart'");
    target.masterPart = finder.castView(view, R.id.master_part, "field 'masterPart'");
    view = finder.findRequiredView(source, R.id.auction_room_img, "field 'auctionRoomImg'");
    target.auctionRoomImg = finder.castView(view, R.id.auction_room_img, "field 'auctionRoomImg'");
    view = finder.findRequiredView(source, R.id.observable_scroll_view, "field 'observableScrollView'");
    target.observableScrollView = finder.castView(view, R.id.observable_scroll_view, "field 'observableScrollView'");
    // share_btn is both stored in a field and made clickable, so its lookup message names the
    // field and the method together.
    view = finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn' and method 'shareRoom'");
    target.shareBtn = finder.castView(view, R.id.share_btn, "field 'shareBtn'");
    // DebouncingOnClickListener drops further clicks that arrive before the main thread has
    // finished handling the first one, so a double tap calls shareRoom once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.shareRoom();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // These two buttons only get listeners and no field, which is why unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.btn_master_detail, "method 'goMaster'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.goMaster();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_go_chat, "method 'onChatClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onChatClick();
      }
    });
  }

  /**
   * Only the ten fields set in bind are nulled here; the listeners attached in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.masterCiv = null;
    target.masterName = null;
    target.roomTitle = null;
    target.roomName = null;
    target.mTabLayout = null;
    target.masterPart = null;
    target.auctionRoomImg = null;
    target.observableScrollView = null;
    target.shareBtn = null;
    target.toolbar = null;
  }
}

/*
 * Wires AuctionSessionActivity's layout into its fields and handlers. bind looks up each view by
 * id in source, casts it into the matching field on the target, and attaches listeners that call
 * back into the target's methods. unbind clears those fields again. ButterKnife's findRequiredView
 * throws when an id is missing, using the description string in its message, so the layout must
 * contain every id listed here. Fields are set only once bind has run, and after unbind they are
 * null again.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.library.widgets.CircleImageView;
import com.torrivel.library.widgets.NoScrollGridView;
import com.torrivel.yipai.R;

public class AuctionSessionActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.AuctionSessionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused. Each block reassigns it, so a listener set right after a find attaches
    // to that view only.
    View view;
    view = finder.findRequiredView(source, R.id.stage_time, "field 'stageTime'");
    target.stageTime = finder.castView(view, R.id.stage_time, "field 'stageTime'");
    view = finder.findRequiredView(source, R.id.avatar_img, "field 'masterCiv' and method 'masterDetail'");
    target.masterCiv = finder.castView(view, R.id.avatar_img, "field 'masterCiv'");
    // The debouncing listener filters rapid repeat clicks, so a quick double tap does not call
    // masterDetail twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.masterDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.master_name, "field 'masterName'");
    target.masterName = finder.castView(view, R.id.master_name, "field 'masterName'");
    view = finder.findRequiredView(source, R.id.set_alarm, "field 'setAlarm' and method 'alerm'");
    target.setAlarm = finder.castView(view, R.id.set_alarm, "field 'setAlarm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alerm();
      }
    });
    view = finder.findRequiredView(source, R.id.stage_name, "field 'stageName'");
    target.stageName = finder.castView(view, R.id.stage_name, "field 'stageName'");
    view = finder.findRequiredView(source, R.id.stage_declare, "field 'stageDeclare'");
    target.stageDeclare = finder.castView(view, R.id.stage_declare, "field 'stageDeclare'");
    view = finder.findRequiredView(source, R.id.master_part, "field 'masterPart'");
    target.masterPart = finder.castView(view, R.id.master_part, "field 'masterPart'");
    view = finder.findRequiredView(source, R.id.auction_room_img, "field 'auctionRoomImg'");
    target.auctionRoomImg = finder.castView(view, R.id.auction_room_img, "field 'auctionRoomImg'");
    view = finder.findRequiredView(source, R.id.load_more_footer_container, "field 'footer'");
    target.footer = finder.castView(view, R.id.load_more_footer_container, "field 'footer'");
    // The list gets an item listener rather than a click listener. Only the position is forwarded,
    // so itemClick must look the entry up in the adapter itself.
    view = finder.findRequiredView(source, R.id.auction_session_list, "field 'auctionSessionList' and method 'itemClick'");
    target.auctionSessionList = finder.castView(view, R.id.auction_session_list, "field 'auctionSessionList'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.itemClick(p2);
      }
    });
    // Back and share are bound by method only. No field receives these views, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share, "method 'shareBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareBtn();
      }
    });
  }

  /**
   * Only the ten view fields are nulled and listeners stay attached, so activity code that reaches
   * a field after this must expect null.
   */
  @Override
  public void unbind(T target) {
    target.stageTime = null;
    target.masterCiv = null;
    target.masterName = null;
    target.setAlarm = null;
    target.stageName = null;
    target.stageDeclare = null;
    target.masterPart = null;
    target.auctionRoomImg = null;
    target.footer = null;
    target.auctionSessionList = null;
  }
}

/*
 * Binds StageDetailActivity's view fields to views found in a layout source and routes clicks on
 * the master-detail button to the activity's goMaster. bind looks up each view by resource id,
 * casts it to the field's type and stores it on the target. unbind later clears those same fields.
 * The quoted descriptions name the field or method they belong to, so a lookup failure can say
 * which binding broke.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class StageDetailActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.StageDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats a missing id as an error instead of returning null, so every field
    // below is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.stage_time, "field 'stageTime'");
    target.stageTime = finder.castView(view, R.id.stage_time, "field 'stageTime'");
    view = finder.findRequiredView(source, R.id.avatar_img, "field 'masterCiv'");
    target.masterCiv = finder.castView(view, R.id.avatar_img, "field 'masterCiv'");
    view = finder.findRequiredView(source, R.id.master_name, "field 'masterName'");
    target.masterName = finder.castView(view, R.id.master_name, "field 'masterName'");
    view = finder.findRequiredView(source, R.id.master_tag, "field 'masterTag'");
    target.masterTag = finder.castView(view, R.id.master_tag, "field 'masterTag'");
    view = finder.findRequiredView(source, R.id.set_alarm, "field 'setAlarm'");
    target.setAlarm = finder.castView(view, R.id.set_alarm, "field 'setAlarm'");
    view = finder.findRequiredView(source, R.id.stage_declare, "field 'stageDeclare'");
    target.stageDeclare = finder.castView(view, R.id.stage_declare, "field 'stageDeclare'");
    view = finder.findRequiredView(source, R.id.master_part, "field 'masterPart'");
    target.masterPart = finder.castView(view, R.id.master_part, "field 'masterPart'");
    view = finder.findRequiredView(source, R.id.auction_room_img, "field 'auctionRoomImg'");
    target.auctionRoomImg = finder.castView(view, R.id.auction_room_img, "field 'auctionRoomImg'");
    // The button itself is not kept in any field, which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_master_detail, "method 'goMaster'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goMaster();
        }
      });
  }

  /**
   * Nulls every field that bind set, so the activity stops referring to the views. The click
   * listener stays attached to the button view.
   */
  @Override public void unbind(T target) {
    target.stageTime = null;
    target.masterCiv = null;
    target.masterName = null;
    target.masterTag = null;
    target.setAlarm = null;
    target.stageDeclare = null;
    target.masterPart = null;
    target.auctionRoomImg = null;
  }
}

/*
 * Binds MessageActivity's views for ButterKnife: bind looks up each required view in source by id,
 * casts it and stores it in the matching package-visible field of target. It also wires the
 * notice_part and order_part views to target.onClick through debouncing listeners. unbind clears
 * only the stored fields, so the two click targets, which are never stored, keep their listeners.
 * bind must run after the layout is in place, since findRequiredView fails when an id is missing.
 */
package com.torrivel.yipai.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error ButterKnife raises when the id is absent
    // or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.notice_icon, "field 'noticeIcon'");
    target.noticeIcon = finder.castView(view, R.id.notice_icon, "field 'noticeIcon'");
    view = finder.findRequiredView(source, R.id.trade_icon, "field 'tradeIcon'");
    target.tradeIcon = finder.castView(view, R.id.trade_icon, "field 'tradeIcon'");
    view = finder.findRequiredView(source, R.id.notice_list, "field 'noticeList'");
    target.noticeList = finder.castView(view, R.id.notice_list, "field 'noticeList'");
    view = finder.findRequiredView(source, R.id.trade_list, "field 'tradeList'");
    target.tradeList = finder.castView(view, R.id.trade_list, "field 'tradeList'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout1, "field 'swipeRefreshLayout1'");
    target.swipeRefreshLayout1 = finder.castView(view, R.id.swipe_refresh_layout1, "field 'swipeRefreshLayout1'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout2, "field 'swipeRefreshLayout2'");
    target.swipeRefreshLayout2 = finder.castView(view, R.id.swipe_refresh_layout2, "field 'swipeRefreshLayout2'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
    // Both tab headers share one handler, and onClick tells them apart by view id.
    view = finder.findRequiredView(source, R.id.notice_part, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_part, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field set in bind so the activity stops holding its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.noticeIcon = null;
    target.tradeIcon = null;
    target.noticeList = null;
    target.tradeList = null;
    target.swipeRefreshLayout1 = null;
    target.swipeRefreshLayout2 = null;
    target.emptyText = null;
  }
}

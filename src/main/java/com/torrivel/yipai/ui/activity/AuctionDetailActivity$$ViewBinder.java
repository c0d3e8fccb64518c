/*
 * Connects an AuctionDetailActivity to its inflated layout. bind looks up each required view id
 * through the Finder, casts it into the matching field of the target and, for clickable ids,
 * attaches a debounced listener that forwards to one of the activity's handler methods. Some ids,
 * such as btn_back, btn_share, bid_history, btn_reduce and btn_add, get only a listener and no
 * field. unbind nulls every field that bind assigned, so bind must run before the activity reads
 * any of these fields.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.library.widgets.SquareImageView;
import com.torrivel.yipai.R;

public class AuctionDetailActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.AuctionDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id goes through findRequiredView, so a layout without one of these ids fails during
   * binding instead of leaving a null field. The description string is the text the Finder reports
   * in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener captures target, and the clicked view
    // comes in as p0, so reassigning view later does not change earlier listeners.
    View view;
    view = finder.findRequiredView(source, R.id.btn_bid, "field 'btnBid' and method 'onClick'");
    // castView casts to the declared type of the field. If the widget in the layout and the field
    // type disagree, the failure shows up here instead of at first use.
    target.btnBid = finder.castView(view, R.id.btn_bid, "field 'btnBid'");
    // ButterKnife's DebouncingOnClickListener collapses rapid repeated taps into one handler call,
    // so a double tap on bid does not open two popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Many views share onClick, which switches on the id of the view it receives, so the
        // clicked view p0 has to be passed through unchanged.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_donate, "field 'btnDonate' and method 'onClick'");
    target.btnDonate = finder.castView(view, R.id.btn_donate, "field 'btnDonate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bid_price, "field 'bidPrice'");
    target.bidPrice = finder.castView(view, R.id.bid_price, "field 'bidPrice'");
    view = finder.findRequiredView(source, R.id.bid_playback, "field 'bidPlayback' and method 'onClick'");
    target.bidPlayback = finder.castView(view, R.id.bid_playback, "field 'bidPlayback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bid_remind, "field 'bidRemind' and method 'onClick'");
    target.bidRemind = finder.castView(view, R.id.bid_remind, "field 'bidRemind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.bottom = finder.castView(view, R.id.bottom, "field 'bottom'");
    view = finder.findRequiredView(source, R.id.product_cover, "field 'productCover'");
    target.productCover = finder.castView(view, R.id.product_cover, "field 'productCover'");
    view = finder.findRequiredView(source, R.id.auction_name, "field 'auctionName'");
    target.auctionName = finder.castView(view, R.id.auction_name, "field 'auctionName'");
    view = finder.findRequiredView(source, R.id.auction_init_price, "field 'auctionInitPrice'");
    target.auctionInitPrice = finder.castView(view, R.id.auction_init_price, "field 'auctionInitPrice'");
    view = finder.findRequiredView(source, R.id.auction_step_price, "field 'auctionStepPrice'");
    target.auctionStepPrice = finder.castView(view, R.id.auction_step_price, "field 'auctionStepPrice'");
    view = finder.findRequiredView(source, R.id.auction_open_time, "field 'auctionOpenTime'");
    target.auctionOpenTime = finder.castView(view, R.id.auction_open_time, "field 'auctionOpenTime'");
    view = finder.findRequiredView(source, R.id.auction_close_time, "field 'auctionCloseTime'");
    target.auctionCloseTime = finder.castView(view, R.id.auction_close_time, "field 'auctionCloseTime'");
    // master takes no argument, so this listener drops the clicked view and only triggers the
    // call.
    view = finder.findRequiredView(source, R.id.master_logo, "field 'masterLogo' and method 'master'");
    target.masterLogo = finder.castView(view, R.id.master_logo, "field 'masterLogo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.master();
      }
    });
    view = finder.findRequiredView(source, R.id.master_name, "field 'masterName'");
    target.masterName = finder.castView(view, R.id.master_name, "field 'masterName'");
    view = finder.findRequiredView(source, R.id.master_brand, "field 'masterBrand'");
    target.masterBrand = finder.castView(view, R.id.master_brand, "field 'masterBrand'");
    view = finder.findRequiredView(source, R.id.product_desc, "field 'productDesc'");
    target.productDesc = finder.castView(view, R.id.product_desc, "field 'productDesc'");
    view = finder.findRequiredView(source, R.id.hint_list, "field 'hintList'");
    target.hintList = finder.castView(view, R.id.hint_list, "field 'hintList'");
    // The layout's service phone text is the tap target for dialing, routed to contect.
    view = finder.findRequiredView(source, R.id.service_phone, "field 'servicePhone' and method 'contect'");
    target.servicePhone = finder.castView(view, R.id.service_phone, "field 'servicePhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.contect();
      }
    });
    view = finder.findRequiredView(source, R.id.bid_fragment, "field 'bidFragment'");
    target.bidFragment = finder.castView(view, R.id.bid_fragment, "field 'bidFragment'");
    view = finder.findRequiredView(source, R.id.set_alarm, "field 'setAlarm' and method 'onClick'");
    target.setAlarm = finder.castView(view, R.id.set_alarm, "field 'setAlarm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.master_part, "field 'masterPart'");
    target.masterPart = finder.castView(view, R.id.master_part, "field 'masterPart'");
    view = finder.findRequiredView(source, R.id.deposit_btn, "field 'depositBtn'");
    target.depositBtn = finder.castView(view, R.id.deposit_btn, "field 'depositBtn'");
    // btn_collect fills btnNotCollect with handler collect, and btn_collected fills btnHasCollect
    // with handler cancelCollect. Both buttons exist at the same time, and the activity switches
    // which one is visible.
    view = finder.findRequiredView(source, R.id.btn_collect, "field 'btnNotCollect' and method 'collect'");
    target.btnNotCollect = finder.castView(view, R.id.btn_collect, "field 'btnNotCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.collect();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_collected, "field 'btnHasCollect' and method 'cancelCollect'");
    target.btnHasCollect = finder.castView(view, R.id.btn_collected, "field 'btnHasCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelCollect();
      }
    });
    // The description names only a method, so no field is assigned for btn_back and only the click
    // is wired.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share();
      }
    });
    // bid_history, btn_reduce and btn_add, like several ids above, all reach the same onClick
    // dispatcher.
    view = finder.findRequiredView(source, R.id.bid_history, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_reduce, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * unbind clears the 24 fields assigned in bind. The listeners set in bind stay on the views, and
   * only the target's references are dropped.
   */
  @Override public void unbind(T target) {
    target.btnBid = null;
    target.btnDonate = null;
    target.bidPrice = null;
    target.bidPlayback = null;
    target.bidRemind = null;
    target.bottom = null;
    target.productCover = null;
    target.auctionName = null;
    target.auctionInitPrice = null;
    target.auctionStepPrice = null;
    target.auctionOpenTime = null;
    target.auctionCloseTime = null;
    target.masterLogo = null;
    target.masterName = null;
    target.masterBrand = null;
    target.productDesc = null;
    target.hintList = null;
    target.servicePhone = null;
    target.bidFragment = null;
    target.setAlarm = null;
    target.masterPart = null;
    target.depositBtn = null;
    target.btnNotCollect = null;
    target.btnHasCollect = null;
  }
}

/*
 * Connects each view field and click handler of the auction detail activity to its layout view,
 * following ButterKnife's ViewBinder contract. bind finds every view by resource id in source
 * through the Finder, casts it to the field's declared type and stores it straight into the
 * target's field, so those fields cannot be private. Views with a click handler also get a
 * debouncing listener that forwards to a method of the target. unbind clears the same fields
 * afterwards and leaves the listeners on the views.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;

import com.torrivel.yipai.R;

public class AuctionDetailActivityV2$$ViewBinder<T extends com.torrivel.yipai.ui.activity.AuctionDetailActivityV2> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any of these ids makes binding fail at
   * once instead of leaving a null field, and the quoted text names the field or method in that
   * failure message. castView fails the same way when the view is not of the field's type. The
   * shared local view is reassigned before each setOnClickListener, so each listener lands on the
   * view just found.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll_part, "field 'scrollPart'");
    target.scrollPart = finder.castView(view, R.id.scroll_part, "field 'scrollPart'");
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar'");
    target.userAvatar = finder.castView(view, R.id.user_avatar, "field 'userAvatar'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_sign, "field 'userSign'");
    target.userSign = finder.castView(view, R.id.user_sign, "field 'userSign'");
    // The follow view has both a field and a click handler, and its clicks go to the target's
    // addFocus, which starts a follow only for a signed-in user.
    view = finder.findRequiredView(source, R.id.add_focus, "field 'addFocus' and method 'addFocus'");
    target.addFocus = finder.castView(view, R.id.add_focus, "field 'addFocus'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has run its posted reset, so a quick double tap runs the handler once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addFocus();
        }
      });
    // Tapping the large first image calls the target's bigImg, which opens the picture viewer at
    // the first picture.
    view = finder.findRequiredView(source, R.id.auction_first_img, "field 'auctionFirstImg' and method 'bigImg'");
    target.auctionFirstImg = finder.castView(view, R.id.auction_first_img, "field 'auctionFirstImg'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.bigImg();
        }
      });
    view = finder.findRequiredView(source, R.id.auction_name, "field 'auctionName'");
    target.auctionName = finder.castView(view, R.id.auction_name, "field 'auctionName'");
    view = finder.findRequiredView(source, R.id.auction_desc, "field 'auctionDesc'");
    target.auctionDesc = finder.castView(view, R.id.auction_desc, "field 'auctionDesc'");
    view = finder.findRequiredView(source, R.id.auction_startPrice, "field 'auctionStartPrice'");
    target.auctionStartPrice = finder.castView(view, R.id.auction_startPrice, "field 'auctionStartPrice'");
    view = finder.findRequiredView(source, R.id.auction_stepPrice, "field 'auctionStepPrice'");
    target.auctionStepPrice = finder.castView(view, R.id.auction_stepPrice, "field 'auctionStepPrice'");
    view = finder.findRequiredView(source, R.id.auction_startTime, "field 'auctionStartTime'");
    target.auctionStartTime = finder.castView(view, R.id.auction_startTime, "field 'auctionStartTime'");
    view = finder.findRequiredView(source, R.id.auction_closeTime, "field 'auctionCloseTime'");
    target.auctionCloseTime = finder.castView(view, R.id.auction_closeTime, "field 'auctionCloseTime'");
    view = finder.findRequiredView(source, R.id.delay_length, "field 'delayLength'");
    target.delayLength = finder.castView(view, R.id.delay_length, "field 'delayLength'");
    view = finder.findRequiredView(source, R.id.delay_count, "field 'delayCount'");
    target.delayCount = finder.castView(view, R.id.delay_count, "field 'delayCount'");
    view = finder.findRequiredView(source, R.id.auction_imgs, "field 'auctionImgs'");
    target.auctionImgs = finder.castView(view, R.id.auction_imgs, "field 'auctionImgs'");
    view = finder.findRequiredView(source, R.id.bid_fragment, "field 'bidFragment'");
    target.bidFragment = finder.castView(view, R.id.bid_fragment, "field 'bidFragment'");
    // The open and close icons, the bid and sign-up buttons and the plus and minus buttons all
    // share the target's single onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.open_bid_frag, "field 'openBidFrag' and method 'onClick'");
    target.openBidFrag = finder.castView(view, R.id.open_bid_frag, "field 'openBidFrag'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.close_bid_frag, "field 'closeBidFrag' and method 'onClick'");
    target.closeBidFrag = finder.castView(view, R.id.close_bid_frag, "field 'closeBidFrag'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bid_price, "field 'bidPrice'");
    target.bidPrice = finder.castView(view, R.id.bid_price, "field 'bidPrice'");
    view = finder.findRequiredView(source, R.id.btn_bid, "field 'btnBid' and method 'onClick'");
    target.btnBid = finder.castView(view, R.id.btn_bid, "field 'btnBid'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_deal, "field 'btnDeal'");
    target.btnDeal = finder.castView(view, R.id.btn_deal, "field 'btnDeal'");
    view = finder.findRequiredView(source, R.id.btn_abort, "field 'btnAbort'");
    target.btnAbort = finder.castView(view, R.id.btn_abort, "field 'btnAbort'");
    view = finder.findRequiredView(source, R.id.btn_prepare, "field 'btnPrepare'");
    target.btnPrepare = finder.castView(view, R.id.btn_prepare, "field 'btnPrepare'");
    // This view runs two handlers per click, in order. onClick comes first, and its switch has no
    // case for this id, so it does nothing. onNotifyChange then toggles the reminder.
    view = finder.findRequiredView(source, R.id.set_alarm, "field 'setAlarm', method 'onClick', and method 'onNotifyChange'");
    target.setAlarm = finder.castView(view, R.id.set_alarm, "field 'setAlarm'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
          target.onNotifyChange();
        }
      });
    view = finder.findRequiredView(source, R.id.sign_up, "field 'signUp' and method 'onClick'");
    target.signUp = finder.castView(view, R.id.sign_up, "field 'signUp'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The minus and plus buttons are bound only for their clicks. No field holds them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_reduce, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_add, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls the 25 fields set in bind so the target no longer holds the views. The click listeners
   * stay attached, and the fields must not be read again until bind runs.
   */
  @Override public void unbind(T target) {
    target.scrollPart = null;
    target.userAvatar = null;
    target.userName = null;
    target.userSign = null;
    target.addFocus = null;
    target.auctionFirstImg = null;
    target.auctionName = null;
    target.auctionDesc = null;
    target.auctionStartPrice = null;
    target.auctionStepPrice = null;
    target.auctionStartTime = null;
    target.auctionCloseTime = null;
    target.delayLength = null;
    target.delayCount = null;
    target.auctionImgs = null;
    target.bidFragment = null;
    target.openBidFrag = null;
    target.closeBidFrag = null;
    target.bidPrice = null;
    target.btnBid = null;
    target.btnDeal = null;
    target.btnAbort = null;
    target.btnPrepare = null;
    target.setAlarm = null;
    target.signUp = null;
  }
}

/*
 * Attaches the views of the chat screen to the fields of a ChatActivity and routes their clicks
 * and text changes to its handler methods. bind looks up each view by id in source through the
 * finder, casts it to the field's type and stores it. Where a handler exists, it then installs a
 * listener that calls back into the target. The single local view is reused for every id, so each
 * listener has to be attached right after its own lookup and before the next one. unbind only
 * nulls the fields again.
 */
package com.torrivel.yipai.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

/**
 * T is bounded by ChatActivity so that the package-private fields and handlers written here can be
 * reached directly on the target.
 */
public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error when an id is absent, and castView fails when the view
   * has the wrong type; the description strings only feed those error messages, so they must keep
   * naming the matching field and method.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_bid, "field 'tv_bid' and method 'showBidBar'");
    target.tv_bid = finder.castView(view, R.id.tv_bid, "field 'tv_bid'");
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBidBar();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'showChatBar'");
    target.btn_cancel = finder.castView(view, R.id.btn_cancel, "field 'btn_cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChatBar();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_msg, "field 'editMsg' and method 'onMsgChanged'");
    target.editMsg = finder.castView(view, R.id.edit_msg, "field 'editMsg'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onMsgChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.btn_chat, "field 'btnChat' and method 'onChatClick'");
    target.btnChat = finder.castView(view, R.id.btn_chat, "field 'btnChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // castParam casts the clicked view to Button for the handler's parameter; the method names
        // and indexes only describe the call in the error raised if the cast fails.
        target.onChatClick(
          finder.<Button>castParam(view, "doClick", 0, "onChatClick", 0));
      }
    });
    // The views from auction_img to pullable_layout are only stored and get no listeners; their
    // behaviour is driven from ChatActivity.
    view = finder.findRequiredView(source, R.id.auction_img, "field 'auctionImg'");
    target.auctionImg = finder.castView(view, R.id.auction_img, "field 'auctionImg'");
    view = finder.findRequiredView(source, R.id.auction_status, "field 'auctionStatus'");
    target.auctionStatus = finder.castView(view, R.id.auction_status, "field 'auctionStatus'");
    view = finder.findRequiredView(source, R.id.auction_name, "field 'auctionName'");
    target.auctionName = finder.castView(view, R.id.auction_name, "field 'auctionName'");
    view = finder.findRequiredView(source, R.id.auction_price, "field 'auctionPrice'");
    target.auctionPrice = finder.castView(view, R.id.auction_price, "field 'auctionPrice'");
    view = finder.findRequiredView(source, R.id.auction_stepPrice, "field 'stepPrice'");
    target.stepPrice = finder.castView(view, R.id.auction_stepPrice, "field 'stepPrice'");
    view = finder.findRequiredView(source, R.id.highest_bidder, "field 'highestBidder'");
    target.highestBidder = finder.castView(view, R.id.highest_bidder, "field 'highestBidder'");
    view = finder.findRequiredView(source, R.id.auction_timer, "field 'auctionTimer'");
    target.auctionTimer = finder.castView(view, R.id.auction_timer, "field 'auctionTimer'");
    view = finder.findRequiredView(source, R.id.list_view_msg, "field 'listViewMsg'");
    target.listViewMsg = finder.castView(view, R.id.list_view_msg, "field 'listViewMsg'");
    view = finder.findRequiredView(source, R.id.pullable_layout, "field 'pullableLayout'");
    target.pullableLayout = finder.castView(view, R.id.pullable_layout, "field 'pullableLayout'");
    view = finder.findRequiredView(source, R.id.auction_wrap, "field 'auctionWrap' and method 'onAuctionClick'");
    target.auctionWrap = finder.castView(view, R.id.auction_wrap, "field 'auctionWrap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuctionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_bar, "field 'chatBar'");
    target.chatBar = finder.castView(view, R.id.chat_bar, "field 'chatBar'");
    view = finder.findRequiredView(source, R.id.btn_bid, "field 'btnBid' and method 'onBidClick'");
    target.btnBid = finder.castView(view, R.id.btn_bid, "field 'btnBid'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBidClick(
          finder.<Button>castParam(view, "doClick", 0, "onBidClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.bid_bar, "field 'bidBar'");
    target.bidBar = finder.castView(view, R.id.bid_bar, "field 'bidBar'");
    view = finder.findRequiredView(source, R.id.btn_reduce, "field 'btnReduce' and method 'onReduce'");
    target.btnReduce = finder.castView(view, R.id.btn_reduce, "field 'btnReduce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReduce();
      }
    });
    view = finder.findRequiredView(source, R.id.bid_price, "field 'bidPrice' and method 'onBidPriceChanged'");
    target.bidPrice = finder.castView(view, R.id.bid_price, "field 'bidPrice'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onBidPriceChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onAdd'");
    target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdd();
      }
    });
    view = finder.findRequiredView(source, R.id.btm_bar, "field 'btmBar'");
    target.btmBar = finder.castView(view, R.id.btm_bar, "field 'btmBar'");
    view = finder.findRequiredView(source, R.id.btn_pic, "field 'btnPic' and method 'openAlbum'");
    target.btnPic = finder.castView(view, R.id.btn_pic, "field 'btnPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAlbum();
      }
    });
  }

  /**
   * Nulls each of the 22 fields set in bind, so the activity holds no view references after
   * unbinding; the listeners attached in bind stay on the views and still point at target.
   */
  @Override public void unbind(T target) {
    target.tv_bid = null;
    target.btn_cancel = null;
    target.editMsg = null;
    target.btnChat = null;
    target.auctionImg = null;
    target.auctionStatus = null;
    target.auctionName = null;
    target.auctionPrice = null;
    target.stepPrice = null;
    target.highestBidder = null;
    target.auctionTimer = null;
    target.listViewMsg = null;
    target.pullableLayout = null;
    target.auctionWrap = null;
    target.chatBar = null;
    target.btnBid = null;
    target.bidBar = null;
    target.btnReduce = null;
    target.bidPrice = null;
    target.btnAdd = null;
    target.btmBar = null;
    target.btnPic = null;
  }
}

/*
 * Copies the views of the bidding screen onto fields of a BidActivity and connects their events to
 * its methods. bind runs once per layout: it looks up each view by id, casts it to the field's
 * type, stores it, and attaches a listener that calls the matching activity method. Clicks go
 * through a debouncing listener, text edits through a TextWatcher, and list taps through an
 * item-click listener. unbind sets the stored fields back to null.
 */
package com.torrivel.yipai.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class BidActivity$$ViewBinder<T extends BidActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Reuses one local view variable, so each listener attaches to the view found just before it.
   * findRequiredView fails with the given description when the layout lacks that id, so every id
   * listed must exist in the activity's layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auction_img, "field 'mAuctionImg'");
    target.mAuctionImg = finder.castView(view, R.id.auction_img, "field 'mAuctionImg'");
    view = finder.findRequiredView(source, R.id.highest_bidder, "field 'mHighestBidder'");
    target.mHighestBidder = finder.castView(view, R.id.highest_bidder, "field 'mHighestBidder'");
    view = finder.findRequiredView(source, R.id.auction_name, "field 'mAuctionName'");
    target.mAuctionName = finder.castView(view, R.id.auction_name, "field 'mAuctionName'");
    view = finder.findRequiredView(source, R.id.auction_timer, "field 'mAuctionTimer'");
    target.mAuctionTimer = finder.castView(view, R.id.auction_timer, "field 'mAuctionTimer'");
    view = finder.findRequiredView(source, R.id.auction_price, "field 'mAuctionPrice'");
    target.mAuctionPrice = finder.castView(view, R.id.auction_price, "field 'mAuctionPrice'");
    view = finder.findRequiredView(source, R.id.auction_stepPrice, "field 'mAuctionStepPrice'");
    target.mAuctionStepPrice = finder.castView(view, R.id.auction_stepPrice, "field 'mAuctionStepPrice'");
    // The refresh button is both stored in a field and given a click handler, so its description
    // names both uses.
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'mBtnRefresh' and method 'refresh'");
    target.mBtnRefresh = finder.castView(view, R.id.btn_refresh, "field 'mBtnRefresh'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.refresh();
        }
      });
    // Only onTextChanged forwards anything, passing just the new text; the start, before and count
    // arguments are dropped, and the other two callbacks do nothing.
    view = finder.findRequiredView(source, R.id.bid_price, "field 'mBidPrice' and method 'onPriceInput'");
    target.mBidPrice = finder.castView(view, R.id.bid_price, "field 'mBidPrice'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPriceInput(p0
        );
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.btn_bid, "field 'mBtnBid' and method 'bid'");
    target.mBtnBid = finder.castView(view, R.id.btn_bid, "field 'mBtnBid'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bid();
        }
      });
    // Only the tapped row's position reaches the activity; the parent, row view and id are
    // ignored.
    view = finder.findRequiredView(source, R.id.bidding_list_view, "field 'mBiddingListView' and method 'onItemClick'");
    target.mBiddingListView = finder.castView(view, R.id.bidding_list_view, "field 'mBiddingListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p2
          );
        }
      });
    view = finder.findRequiredView(source, R.id.auction_bid_records, "field 'tv_bid_records'");
    target.tv_bid_records = finder.castView(view, R.id.auction_bid_records, "field 'tv_bid_records'");
    // The reduce and add buttons are bound only for their clicks; the activity keeps no field for
    // them.
    view = finder.findRequiredView(source, R.id.btn_reduce, "method 'reduce'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.reduce();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_add, "method 'add'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.add();
        }
      });
  }

  /**
   * Clears only the view fields. The listeners set in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mAuctionImg = null;
    target.mHighestBidder = null;
    target.mAuctionName = null;
    target.mAuctionTimer = null;
    target.mAuctionPrice = null;
    target.mAuctionStepPrice = null;
    target.mBtnRefresh = null;
    target.mBidPrice = null;
    target.mBtnBid = null;
    target.mBiddingListView = null;
    target.tv_bid_records = null;
  }
}

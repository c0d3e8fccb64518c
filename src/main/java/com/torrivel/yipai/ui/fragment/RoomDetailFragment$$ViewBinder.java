/*
 * Wires the fragment's annotated view fields and handlers to views in an inflated layout. bind
 * looks up each view by id through the Finder and casts it into the matching field on the target.
 * It then attaches listeners: each of the three grids passes only the tapped position to its item
 * handler, and the join button passes clicks through a debouncing listener. unbind nulls the nine
 * view fields so the target stops holding the views, and it leaves the listeners on the views.
 */
package com.torrivel.yipai.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.library.widgets.countdown.CountdownView;
import com.torrivel.yipai.R;

public class RoomDetailFragment$$ViewBinder<T extends com.torrivel.yipai.ui.fragment.RoomDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the member in that error, so every view here must exist in the layout.
    view = finder.findRequiredView(source, R.id.auction_bid_timer, "field 'mAuctionBidTimer'");
    target.mAuctionBidTimer = finder.castView(view, R.id.auction_bid_timer, "field 'mAuctionBidTimer'");
    view = finder.findRequiredView(source, R.id.auction_bids_timer, "field 'mAuctionBidsTimer'");
    target.mAuctionBidsTimer = finder.castView(view, R.id.auction_bids_timer, "field 'mAuctionBidsTimer'");
    view = finder.findRequiredView(source, R.id.auction_name, "field 'mAuctionName'");
    target.mAuctionName = finder.castView(view, R.id.auction_name, "field 'mAuctionName'");
    view = finder.findRequiredView(source, R.id.auction_price, "field 'mAuctionPrice'");
    target.mAuctionPrice = finder.castView(view, R.id.auction_price, "field 'mAuctionPrice'");
    view = finder.findRequiredView(source, R.id.auction_bid_count, "field 'mAuctionBidCount'");
    target.mAuctionBidCount = finder.castView(view, R.id.auction_bid_count, "field 'mAuctionBidCount'");
    view = finder.findRequiredView(source, R.id.auction_img, "field 'biddingImg'");
    target.biddingImg = finder.castView(view, R.id.auction_img, "field 'biddingImg'");
    // The description names both a field and a method because this one view fills prepareGridView
    // and also carries the onPrepareItemClick handler.
    view = finder.findRequiredView(source, R.id.room_auctions_prepare, "field 'prepareGridView' and method 'onPrepareItemClick'");
    // The field gets the cast GridView, while the same view is cast to AdapterView below to attach
    // the item listener.
    target.prepareGridView = finder.castView(view, R.id.room_auctions_prepare, "field 'prepareGridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is forwarded; the parent, the clicked child view and the row id are
          // dropped.
          target.onPrepareItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.room_auctions_finish, "field 'finishGridView' and method 'onFinishItemClick'");
    target.finishGridView = finder.castView(view, R.id.room_auctions_finish, "field 'finishGridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onFinishItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.room_auctions_bidding, "field 'bidddingGridView' and method 'onBiddingItemClick'");
    target.bidddingGridView = finder.castView(view, R.id.room_auctions_bidding, "field 'bidddingGridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onBiddingItemClick(p2);
        }
      });
    // The join button binds only a method, so no field is set here and unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.join_auction_button, "method 'gotoAuction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.gotoAuction();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields set in bind are cleared; the listeners stay attached to their views.
    target.mAuctionBidTimer = null;
    target.mAuctionBidsTimer = null;
    target.mAuctionName = null;
    target.mAuctionPrice = null;
    target.mAuctionBidCount = null;
    target.biddingImg = null;
    target.prepareGridView = null;
    target.finishGridView = null;
    target.bidddingGridView = null;
  }
}

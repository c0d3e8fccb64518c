/*
 * Binds ChatActivity's auction panel views by resource id and wires their click handlers. bind
 * looks up each required view, casts it to the field's type and stores it on the target. The
 * image, the bid-record text and the index wrapper also get debounced click listeners that call
 * onAuctionClick, goRecords and goToRoomAuction. unbind clears the stored references so the target
 * no longer points at the views.
 */
package com.torrivel.yipai.rong;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.library.widgets.countdown.CountdownView;
import com.torrivel.yipai.R;

public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // inflated layout, so every id looked up here must exist in the activity's layout.
        view = (View) finder.findRequiredView(source, R.id.auction_info, "field 'auctionInfoWrap'");
        target.auctionInfoWrap = (RelativeLayout) finder.castView(view, R.id.auction_info, "field 'auctionInfoWrap'");
        view = (View) finder.findRequiredView(source, R.id.auction_name, "field 'auctionName'");
        target.auctionName = (TextView) finder.castView(view, R.id.auction_name, "field 'auctionName'");
        view = (View) finder.findRequiredView(source, R.id.auction_timer, "field 'auctionTimer'");
        target.auctionTimer = (CountdownView) finder.castView(view, R.id.auction_timer, "field 'auctionTimer'");
        view = (View) finder.findRequiredView(source, R.id.auction_price, "field 'auctionPrice'");
        target.auctionPrice = (TextView) finder.castView(view, R.id.auction_price, "field 'auctionPrice'");
        view = (View) finder.findRequiredView(source, R.id.auction_stepPrice, "field 'stepPrice'");
        target.stepPrice = (TextView) finder.castView(view, R.id.auction_stepPrice, "field 'stepPrice'");
        view = (View) finder.findRequiredView(source, R.id.highest_bidder, "field 'highestBidder'");
        target.highestBidder = (TextView) finder.castView(view, R.id.highest_bidder, "field 'highestBidder'");
        // The description names both the field and the method because this one view serves as
        // both.
        view = (View) finder.findRequiredView(source, R.id.auction_img, "field 'auctionImg' and method 'onAuctionClick'");
        target.auctionImg = (ImageView) finder.castView(view, R.id.auction_img, "field 'auctionImg'");
        // The debouncing listener drops clicks that come in quick succession, so a fast double tap
        // does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onAuctionClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.auction_index, "field 'auctionIndex'");
        target.auctionIndex = (TextView) finder.castView(view, R.id.auction_index, "field 'auctionIndex'");
        view = (View) finder.findRequiredView(source, R.id.auction_bid_records, "field 'tv_bid_records' and method 'goRecords'");
        target.tv_bid_records = (TextView) finder.castView(view, R.id.auction_bid_records, "field 'tv_bid_records'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.goRecords();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.auction_wrap, "field 'auction_wrap'");
        target.auction_wrap = (LinearLayout) finder.castView(view, R.id.auction_wrap, "field 'auction_wrap'");
        // This view only carries a click listener and no field receives it, which is why unbind
        // has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.auction_index_wrap, "method 'goToRoomAuction'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.goToRoomAuction();
            }
        });
    }

    /**
     * Clears the ten fields set in bind; the click listeners stay attached to the views.
     */
    @Override public void unbind(T target) {
        target.auctionInfoWrap = null;
        target.auctionName = null;
        target.auctionTimer = null;
        target.auctionPrice = null;
        target.stepPrice = null;
        target.highestBidder = null;
        target.auctionImg = null;
        target.auctionIndex = null;
        target.tv_bid_records = null;
        target.auction_wrap = null;
    }
}

/*
 * Binds AuctionBidFragment's avatar, name, bid list and current price views by id from the given
 * source, and routes bid list item clicks to the fragment's onItemClick with the tapped position;
 * unbind clears the same four fields.
 */
package com.torrivel.yipai.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torrivel.library.widgets.CircleImageView;
import com.torrivel.yipai.R;

public class AuctionBidFragment$$ViewBinder<T extends AuctionBidFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bid_user_avatar, "field 'bidUserAvatar'");
        target.bidUserAvatar = finder.castView(view, R.id.bid_user_avatar, "field 'bidUserAvatar'");
        view = finder.findRequiredView(source, R.id.bid_user_name, "field 'bidUserName'");
        target.bidUserName = finder.castView(view, R.id.bid_user_name, "field 'bidUserName'");
        view = finder.findRequiredView(source, R.id.bidding_list_view, "field 'biddingListView' and method 'onItemClick'");
        target.biddingListView = finder.castView(view, R.id.bidding_list_view, "field 'biddingListView'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> p0,
                            View p1,
                            int p2,
                            long p3
                    ) {
                        // Only the position is forwarded; the parent, the view and the row id are
                        // dropped.
                        target.onItemClick(p2);
                    }
                });
        view = finder.findRequiredView(source, R.id.current_price, "field 'currentPrice'");
        target.currentPrice = finder.castView(view, R.id.current_price, "field 'currentPrice'");
    }

    @Override
    public void unbind(T target) {
        target.bidUserAvatar = null;
        target.bidUserName = null;
        target.biddingListView = null;
        target.currentPrice = null;
    }
}

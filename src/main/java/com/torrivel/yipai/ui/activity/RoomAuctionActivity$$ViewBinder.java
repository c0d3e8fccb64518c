/*
 * Connects RoomAuctionActivity's list field to list_view_auction in bind, by lookup and cast, and
 * clears it in unbind.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class RoomAuctionActivity$$ViewBinder<T extends RoomAuctionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view_auction, "field 'listViewAuction'");
    target.listViewAuction = finder.castView(view, R.id.list_view_auction, "field 'listViewAuction'");
  }

  @Override public void unbind(T target) {
    target.listViewAuction = null;
  }
}

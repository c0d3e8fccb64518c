/*
 * Copies the auction list view into AuctionListActivity.mAuctionList through ButterKnife's
 * required-view lookup, which fails when the layout lacks the id, and nulls the field on unbind.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.yipai.R;

public class AuctionListActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.AuctionListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auction_list, "field 'mAuctionList'");
    target.mAuctionList = finder.castView(view, R.id.auction_list, "field 'mAuctionList'");
  }

  /**
   * Leaves no view reference in the activity after unbinding.
   */
  @Override public void unbind(T target) {
    target.mAuctionList = null;
  }
}

/*
 * Binds and releases the view fields of MasterAuctionGetFragment. bind looks up each of the four
 * ids in source through the finder and casts the view to the field's declared type; a missing view
 * makes the finder fail with the quoted field name in its message. unbind nulls the same fields.
 */
package com.torrivel.yipai.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class MasterAuctionGetFragment$$ViewBinder<T extends MasterAuctionGetFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.master_auction_get_list, "field 'masterAuctionGetList'");
    target.masterAuctionGetList = finder.castView(view, R.id.master_auction_get_list, "field 'masterAuctionGetList'");
    view = finder.findRequiredView(source, R.id.pullable_layout_master_get, "field 'pullableLayoutMasterGet'");
    target.pullableLayoutMasterGet = finder.castView(view, R.id.pullable_layout_master_get, "field 'pullableLayoutMasterGet'");
    view = finder.findRequiredView(source, R.id.head_view, "field 'headView'");
    target.headView = finder.castView(view, R.id.head_view, "field 'headView'");
    view = finder.findRequiredView(source, R.id.loadmore_view, "field 'loadmoreView'");
    target.loadmoreView = finder.castView(view, R.id.loadmore_view, "field 'loadmoreView'");
  }

  /**
   * Must clear every field that bind sets. A field added to bind needs a matching null assignment
   * here, or the fragment keeps a reference to its old view.
   */
  @Override
  public void unbind(T target) {
    target.masterAuctionGetList = null;
    target.pullableLayoutMasterGet = null;
    target.headView = null;
    target.loadmoreView = null;
  }
}

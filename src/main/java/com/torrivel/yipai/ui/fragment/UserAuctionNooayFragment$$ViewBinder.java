/*
 * Binds four views from the unpaid-orders fragment's layout to its annotated fields, and later
 * releases them. bind looks up each id in source through the finder, which uses the quoted field
 * name if a required view is missing, then casts the view to the field's type. unbind nulls the
 * same four fields, so the fragment keeps no view references once its views are gone.
 */
package com.torrivel.yipai.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.torrivel.library.pullable.PullableLayout;
import com.torrivel.yipai.R;

public class UserAuctionNooayFragment$$ViewBinder<T extends UserAuctionNooayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_auction_nopay_list, "field 'myAuctionNopayList'");
    target.myAuctionNopayList = finder.castView(view, R.id.my_auction_nopay_list, "field 'myAuctionNopayList'");
    view = finder.findRequiredView(source, R.id.pullable_layout_user_nopy, "field 'pullableLayoutUserNopy'");
    target.pullableLayoutUserNopy = finder.castView(view, R.id.pullable_layout_user_nopy, "field 'pullableLayoutUserNopy'");
    view = finder.findRequiredView(source, R.id.head_view, "field 'headView'");
    target.headView = finder.castView(view, R.id.head_view, "field 'headView'");
    view = finder.findRequiredView(source, R.id.loadmore_view, "field 'loadmoreView'");
    target.loadmoreView = finder.castView(view, R.id.loadmore_view, "field 'loadmoreView'");
  }

  /**
   * Must clear exactly the fields that bind sets, so adding a view to bind needs a matching line
   * here.
   */
  @Override
  public void unbind(T target) {
    target.myAuctionNopayList = null;
    target.pullableLayoutUserNopy = null;
    target.headView = null;
    target.loadmoreView = null;
  }
}

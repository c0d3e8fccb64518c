/*
 * Binds four views from the paid-orders fragment's layout to its annotated fields, and later
 * releases them. bind finds each required id in source through the finder, which names the quoted
 * field if the view is missing, and casts it to the field's type. unbind nulls the same four
 * fields so the fragment holds no stale views.
 */
package com.torrivel.yipai.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.torrivel.library.pullable.PullableLayout;
import com.torrivel.yipai.R;

public class UserAuctionPaidFragment$$ViewBinder<T extends UserAuctionPaidFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_auction_paid_list, "field 'myAuctionPaidList'");
    target.myAuctionPaidList = finder.castView(view, R.id.my_auction_paid_list, "field 'myAuctionPaidList'");
    view = finder.findRequiredView(source, R.id.pullable_layout_user_paid, "field 'pullableLayoutUserPaid'");
    target.pullableLayoutUserPaid = finder.castView(view, R.id.pullable_layout_user_paid, "field 'pullableLayoutUserPaid'");
    view = finder.findRequiredView(source, R.id.head_view, "field 'headView'");
    target.headView = finder.castView(view, R.id.head_view, "field 'headView'");
    view = finder.findRequiredView(source, R.id.loadmore_view, "field 'loadmoreView'");
    target.loadmoreView = finder.castView(view, R.id.loadmore_view, "field 'loadmoreView'");
  }

  /**
   * Must null every field that bind assigns; a view added there needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.myAuctionPaidList = null;
    target.pullableLayoutUserPaid = null;
    target.headView = null;
    target.loadmoreView = null;
  }
}

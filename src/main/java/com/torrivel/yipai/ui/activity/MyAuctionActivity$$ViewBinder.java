/*
 * Binds the auction screen's pager and two radio buttons to the target's fields. It also routes
 * each button's checked-state changes to the target's leftFragmentpage or rightFragmentpage
 * method, passing the new checked flag. Each button view is cast to CompoundButton, so both must
 * be CompoundButton subclasses. The description strings name the field and method in the finder's
 * error messages.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class MyAuctionActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.MyAuctionActivity>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager_my_auction, "field 'pagerMyAuction'");
    target.pagerMyAuction = finder.castView(view, R.id.pager_my_auction, "field 'pagerMyAuction'");
    view = finder.findRequiredView(source, R.id.left_fragment, "field 'leftFragment' and method 'leftFragmentpage'");
    target.leftFragment = finder.castView(view, R.id.left_fragment, "field 'leftFragment'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // p1 is the new checked state. The target only switches pages when it is true.
          target.leftFragmentpage(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.right_fragment, "field 'rightFragment' and method 'rightFragmentpage'");
    target.rightFragment = finder.castView(view, R.id.right_fragment, "field 'rightFragment'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.rightFragmentpage(p1);
        }
      });
  }

  /**
   * Only the three fields are cleared; the checked-change listeners stay attached to the buttons.
   */
  @Override public void unbind(T target) {
    target.pagerMyAuction = null;
    target.leftFragment = null;
    target.rightFragment = null;
  }
}

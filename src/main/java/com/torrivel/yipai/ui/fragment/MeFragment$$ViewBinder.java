/*
 * Links MeFragment to its layout. bind looks up nine view fields by id and gives many views a
 * debounced click listener that calls the matching page method. Avatar and name both call
 * userInfoPage. The four status counters and order_all all call orderPage with the tapped view.
 * unbind clears only the nine fields.
 */
package com.torrivel.yipai.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

/**
 * T can be MeFragment or a subclass, so target exposes the fields and methods used below.
 */
public class MeFragment$$ViewBinder<T extends com.torrivel.yipai.ui.fragment.MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This view serves as both a field and a click target, so it is cast into avatar and also
    // given a listener.
    view = finder.findRequiredView(source, R.id.me_avatar, "field 'avatar' and method 'userInfoPage'");
    target.avatar = finder.castView(view, R.id.me_avatar, "field 'avatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userInfoPage();
      }
    });
    // The name repeats the avatar's handler, so either one opens the user info page.
    view = finder.findRequiredView(source, R.id.me_name, "field 'name' and method 'userInfoPage'");
    target.name = finder.castView(view, R.id.me_name, "field 'name'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userInfoPage();
      }
    });
    // login is shown only when no user is signed in, and its tap opens the login screen.
    view = finder.findRequiredView(source, R.id.me_login, "field 'login' and method 'loginPage'");
    target.login = finder.castView(view, R.id.me_login, "field 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginPage();
      }
    });
    // content gets no listener. The fragment uses it to show or hide the signed-in part and to
    // check whether views are bound.
    view = finder.findRequiredView(source, R.id.me_content, "field 'content'");
    target.content = finder.castView(view, R.id.me_content, "field 'content'");
    // The tapped view p0 is passed on so orderPage can pick the status from its id.
    view = finder.findRequiredView(source, R.id.order_waitforpay, "field 'waitforpayText' and method 'orderPage'");
    target.waitforpayText = finder.castView(view, R.id.order_waitforpay, "field 'waitforpayText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderPage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_paid, "field 'paidText' and method 'orderPage'");
    target.paidText = finder.castView(view, R.id.order_paid, "field 'paidText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderPage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_shipped, "field 'shippedText' and method 'orderPage'");
    target.shippedText = finder.castView(view, R.id.order_shipped, "field 'shippedText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderPage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_complete, "field 'completeText' and method 'orderPage'");
    target.completeText = finder.castView(view, R.id.order_complete, "field 'completeText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderPage(p0);
      }
    });
    // The coupon badge is only shown or hidden by the fragment and takes no clicks.
    view = finder.findRequiredView(source, R.id.badge_coupon, "field 'badgeCoupon'");
    target.badgeCoupon = finder.castView(view, R.id.badge_coupon, "field 'badgeCoupon'");
    // order_all has no field and is bound only for its click. Its id matches none of the status
    // branches in orderPage, so it opens all orders.
    view = finder.findRequiredView(source, R.id.order_all, "method 'orderPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderPage(p0);
      }
    });
    // From here to the end of bind, each entry view is bound only to its page method and keeps no
    // field.
    view = finder.findRequiredView(source, R.id.goto_my_bidding, "method 'myBiddingPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myBiddingPage();
      }
    });
    view = finder.findRequiredView(source, R.id.goto_collections, "method 'collectionsPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectionsPage();
      }
    });
    view = finder.findRequiredView(source, R.id.goto_art_interest, "method 'artInterestPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.artInterestPage();
      }
    });
    view = finder.findRequiredView(source, R.id.goto_attention, "method 'attentionPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attentionPage();
      }
    });
    view = finder.findRequiredView(source, R.id.goto_message, "method 'messagePage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messagePage();
      }
    });
    view = finder.findRequiredView(source, R.id.goto_earning, "method 'earningPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.earningPage();
      }
    });
    // The coupon entry calls couponPage, which also clears the coupon badge before opening the
    // list.
    view = finder.findRequiredView(source, R.id.goto_coupon, "method 'couponPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.couponPage();
      }
    });
    view = finder.findRequiredView(source, R.id.goto_address, "method 'addressPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addressPage();
      }
    });
    view = finder.findRequiredView(source, R.id.goto_modify_pwd, "method 'modifyPwdPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPwdPage();
      }
    });
    view = finder.findRequiredView(source, R.id.goto_invite_code, "method 'inviteCodePage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteCodePage();
      }
    });
    view = finder.findRequiredView(source, R.id.goto_expand_plan, "method 'expandPlanPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandPlanPage();
      }
    });
  }

  /**
   * Only the nine fields from bind are set to null. The page-only views had no field to clear.
   */
  @Override
  public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.login = null;
    target.content = null;
    target.waitforpayText = null;
    target.paidText = null;
    target.shippedText = null;
    target.completeText = null;
    target.badgeCoupon = null;
  }
}

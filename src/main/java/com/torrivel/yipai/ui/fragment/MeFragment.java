/*
 * Fills the "me" tab from the current user. It shows the login entry or the user's header and
 * order counts, and a coupon dot taken from the badge store. It redraws itself on login,
 * user-change and badge events. Counts are fetched when the user is shown and again each time the
 * tab becomes visible. Each entry tap opens its screen, with the user's phone or user object where
 * that screen needs it.
 */
package com.torrivel.yipai.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.torrivel.address.ui.AddressListActivity;
import com.torrivel.coupon.ui.CouponListActivity;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.order.ui.OrderListActivity;
import com.torrivel.ui.util.ImageHelper;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.BadgeItem;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.OrderNumResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.event.Events;
import com.torrivel.yipai.event.UserInfoChangeEvent;
import com.torrivel.yipai.ui.activity.BindInvitecodeActivity;
import com.torrivel.yipai.ui.activity.CollectionsActivity;
import com.torrivel.yipai.ui.activity.EarningActivity;
import com.torrivel.yipai.ui.activity.ExpandPlanActivity;
import com.torrivel.yipai.ui.activity.LoginActivity;
import com.torrivel.yipai.ui.activity.MessageActivity;
import com.torrivel.yipai.ui.activity.ModifyPwdActivity;
import com.torrivel.yipai.ui.activity.MyArtInterestActivity;
import com.torrivel.yipai.ui.activity.MyAttentionActivity;
import com.torrivel.yipai.ui.activity.MyBiddingActivity;
import com.torrivel.yipai.ui.activity.UserInfoActivity;
import com.torrivel.yipai.utils.BadgeCenter;

import java.io.IOException;

/**
 * 我的: the signed-in user's header, order counts per status, badge dots of the "me" group and
 * one entry per user-centre screen that is in the build. Without a user only the login entry shows.
 */
public class MeFragment extends BaseFragment {

    /**
     * The binder sets these nine fields before initViewsAndEvents runs.
     */
    @Bind(R.id.me_avatar)
    ImageView avatar;
    @Bind(R.id.me_name)
    TextView name;
    @Bind(R.id.me_login)
    TextView login;
    @Bind(R.id.me_content)
    View content;
    @Bind(R.id.order_waitforpay)
    TextView waitforpayText;
    @Bind(R.id.order_paid)
    TextView paidText;
    @Bind(R.id.order_shipped)
    TextView shippedText;
    @Bind(R.id.order_complete)
    TextView completeText;
    @Bind(R.id.badge_coupon)
    ImageView badgeCoupon;

    /**
     * user is the user read in the last showUser, or null when signed out. The click handlers
     * below read it.
     */
    private UserResp user;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_me;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        // showUser runs first and decides what is visible. showBadges only sets the coupon dot.
        showUser();
        showBadges();
    }

    /**
     * The tab is kept alive by MainActivity, so the counts are asked for again each time it shows.
     */
    @Override
    protected void onVisible() {
        // content is null before views are bound, and user is null when signed out. In either case
        // there is nothing to fetch counts for.
        if (content != null && user != null) {
            getOrderNum();
        }
    }

    private void showUser() {
        user = App.getCurrentUser();
        // Example: with no user, login is VISIBLE and content is GONE. With a user it is the other
        // way round.
        login.setVisibility(user == null ? View.VISIBLE : View.GONE);
        content.setVisibility(user == null ? View.GONE : View.VISIBLE);
        if (user == null) {
            // The name and avatar are reset so a previous user's header does not stay after
            // sign-out.
            name.setText("");
            avatar.setImageResource(R.drawable.img_head);
            return;
        }
        name.setText(StringUtils.avoidNull(user.getNickname()));
        ImageHelper.loadCircleImage(avatar, R.drawable.img_head, user.getLogo());
        getOrderNum();
    }

    private void getOrderNum() {
        ApiClient.getInst().getOrderNum(new GsonRespCallback<OrderNumResp>() {
            @Override
            protected void onFail(Request request, IOException e) {
            }

            @Override
            public void onResp(BaseResp<OrderNumResp> resp) {
                // The answer can arrive after the fragment is detached, and getString needs an
                // attached fragment. The other checks skip answers that are unsuccessful or have
                // no data.
                if (!isAdded() || resp == null || !resp.isSuccess() || resp.data == null) {
                    return;
                }
                // Each count goes into a string resource, so the wording is set by the format
                // string.
                waitforpayText.setText(getString(R.string.me_waitforpay, resp.data.waitforpayCount));
                paidText.setText(getString(R.string.me_paid, resp.data.paidCount));
                shippedText.setText(getString(R.string.me_shipped, resp.data.shippedCount));
                completeText.setText(getString(R.string.me_complete, resp.data.completeCount));
            }
        });
    }

    /**
     * The child of the "me" badge group with the given key, or null.
     */
    private BadgeItem meBadge(String group) {
        // A null badge list counts as having no badges.
        if (BadgeCenter.getBadges() != null) {
            for (BadgeItem item : BadgeCenter.getBadges()) {
                // The parent group matches the ME key ignoring case, but the child key must match
                // exactly. The first matching child is returned.
                if (BadgeItem.BadgeGroup.ME.equalsIgnoreCase(item.group) && item.items != null) {
                    for (BadgeItem child : item.items) {
                        if (group.equals(child.group)) {
                            return child;
                        }
                    }
                }
            }
        }
        return null;
    }

    private void showBadges() {
        // The dot is visible only while a coupon child exists under the "me" group.
        badgeCoupon.setVisibility(meBadge(BadgeItem.BadgeGroup.COUPON) != null ? View.VISIBLE : View.GONE);
    }

    public void onEventMainThread(BadgeCenter.BadgeEvent event) {
        // Events can come in while views are not bound, and content being null shows that. These
        // handlers then do nothing.
        if (content != null) {
            showBadges();
        }
    }

    public void onEventMainThread(Events.LoginEvent event) {
        if (content != null) {
            showUser();
        }
    }

    public void onEventMainThread(UserInfoChangeEvent event) {
        if (content != null) {
            showUser();
        }
    }

    @OnClick(R.id.me_login)
    void loginPage() {
        go(LoginActivity.class);
    }

    @OnClick({R.id.me_avatar, R.id.me_name})
    void userInfoPage() {
        // With no user signed in, the avatar and name taps do nothing.
        if (user != null) {
            go(UserInfoActivity.class);
        }
    }

    /**
     * The order list opens on the tab of the status tapped; "" is all orders.
     */
    @OnClick({R.id.order_all, R.id.order_waitforpay, R.id.order_paid, R.id.order_shipped, R.id.order_complete})
    void orderPage(View v) {
        // order_all matches no branch and keeps the empty status.
        String status = "";
        if (v.getId() == R.id.order_waitforpay) {
            status = "waitforpay";
        } else if (v.getId() == R.id.order_paid) {
            status = "paid";
        } else if (v.getId() == R.id.order_shipped) {
            status = "shipped";
        } else if (v.getId() == R.id.order_complete) {
            status = "complete";
        }
        Bundle bundle = new Bundle();
        // user must be set here. Its phone goes to the order list with the status.
        bundle.putString("USER_PHONE", user.getPhone());
        bundle.putString("ORDER_STATUS", status);
        go(OrderListActivity.class, bundle);
    }

    @OnClick(R.id.goto_my_bidding)
    void myBiddingPage() {
        go(MyBiddingActivity.class);
    }

    @OnClick(R.id.goto_collections)
    void collectionsPage() {
        go(CollectionsActivity.class);
    }

    @OnClick(R.id.goto_art_interest)
    void artInterestPage() {
        go(MyArtInterestActivity.class);
    }

    @OnClick(R.id.goto_attention)
    void attentionPage() {
        go(MyAttentionActivity.class);
    }

    @OnClick(R.id.goto_message)
    void messagePage() {
        go(MessageActivity.class);
    }

    @OnClick(R.id.goto_earning)
    void earningPage() {
        go(EarningActivity.class);
    }

    /**
     * Opening the coupons clears their dot, here and on the server.
     */
    @OnClick(R.id.goto_coupon)
    void couponPage() {
        BadgeItem badge = meBadge(BadgeItem.BadgeGroup.COUPON);
        if (badge != null) {
            // The badge is cleared before the list opens, so the dot is gone on return.
            BadgeCenter.clear(badge);
        }
        go(CouponListActivity.class);
    }

    @OnClick(R.id.goto_address)
    void addressPage() {
        AddressListActivity.start(getActivity());
    }

    @OnClick(R.id.goto_modify_pwd)
    void modifyPwdPage() {
        Bundle bundle = new Bundle();
        // The whole user object is passed. It is null when no user is signed in.
        bundle.putSerializable("KEY_USER_INFO", user);
        go(ModifyPwdActivity.class, bundle);
    }

    @OnClick(R.id.goto_invite_code)
    void inviteCodePage() {
        go(BindInvitecodeActivity.class);
    }

    @OnClick(R.id.goto_expand_plan)
    void expandPlanPage() {
        go(ExpandPlanActivity.class);
    }
}

/*
 * Shows auction orders that are awaiting payment or have timed out, in a list with pull-to-refresh
 * and paging. The presenter, created in initViewsAndEvents, fetches pages and the default shipping
 * address, then calls back into firstPage, nextPage, noMore, resultStatus and defaultAddress. A
 * pull down, reloadPage or an OrderItemChangeEvent restarts from the first page, and a pull up
 * requests the next one. Each row's pay button turns the order into an AuctionPayEntity for the
 * payment screen, and its delete button asks for confirmation before the presenter deletes the
 * order. The adapter's data list is the state that all of these callbacks edit.
 */
package com.torrivel.yipai.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.library.pullable.PullableLayout;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.Address;
import com.torrivel.yipai.biz.entity.Auction;
import com.torrivel.yipai.biz.entity.AuctionPayEntity;
import com.torrivel.yipai.biz.entity.Expressage;
import com.torrivel.yipai.biz.entity.MyAuctionResp;
import com.torrivel.yipai.event.OrderItemChangeEvent;
import com.torrivel.yipai.presenter.UserAuctionNopayPresenter;
import com.torrivel.yipai.ui.activity.AuctionPayDetailActivity;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.yipai.view.UserAuctionView;

import java.util.ArrayList;

/**
 * 我的拍品拍卖
 *          状态（已超时  去付款  ）
 */
public class UserAuctionNooayFragment extends BaseFragment implements UserAuctionView, SimplePagedView<MyAuctionResp>, PullableLayout.OnPullListener {


    @Bind(R.id.my_auction_nopay_list)
    ListView myAuctionNopayList;
    @Bind(R.id.pullable_layout_user_nopy)
    PullableLayout pullableLayoutUserNopy;
    @Bind(R.id.head_view)
    RelativeLayout headView;
    @Bind(R.id.loadmore_view)
    RelativeLayout loadmoreView;
    private UserAuctionNopayPresenter userAuctionNopayPresenter;
    private BasicAdapter<MyAuctionResp> noPayAuctionAdapter;
    /**
     * Set only by a successful defaultAddress callback and null until then; the pay button falls
     * back to it when an order carries no address of its own.
     */
    private Address defaultAddress;


    public static UserAuctionNooayFragment newInstance() {
        UserAuctionNooayFragment fragment = new UserAuctionNooayFragment();
        return fragment;
    }


    @Override
    protected View getLoadingTargetView() {
        return pullableLayoutUserNopy;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_user_auction_nooay;
    }

    /**
     * Runs the base reload first, then asks the presenter for the first page again.
     */
    @Override
    protected void reloadPage() {
        super.reloadPage();
        userAuctionNopayPresenter.initLoad();
    }

    /**
     * Opts in to event-bus delivery, which the onEvent handler below depends on.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * The null check covers an event that arrives before initViewsAndEvents has created the
     * presenter; otherwise any order change reloads the list from page one.
     */
    public void onEvent(OrderItemChangeEvent event) {
        if (userAuctionNopayPresenter != null) {
            userAuctionNopayPresenter.initLoad();
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // The presenter is built first because every later load, address request and delete goes
        // through it; the default address is requested early so pay taps can fall back to it.
        userAuctionNopayPresenter = new UserAuctionNopayPresenter(mContext, this, this);
        userAuctionNopayPresenter.getDefaultAddress();
        pullableLayoutUserNopy.setOnPullListener(this);

        userAuctionNopayPresenter.initLoad();
        noPayAuctionAdapter = new BasicAdapter<MyAuctionResp>(mContext, R.layout.item_my_auction) {
            @Override
            protected void render(ViewHolder holder, final MyAuctionResp item, int position) {
                // Rows are recycled, so the default image is set before any picture; without it,
                // an order with no pictures would show the previous row's image.
                holder.setImageResources(R.id.my_auction_img, R.drawable.img_default);
                if (item.getArtworkId().getPics() != null && item.getArtworkId().getPics().size() != 0)
                    holder.setImage(R.id.my_auction_img, R.drawable.img_default, item.getArtworkId().getPics().get(0));
                holder.setText(R.id.my_auction_artname, item.getArtworkId().getName());
                holder.setText(R.id.my_auction_price, "￥" + item.getPrice());
                holder.getSubView(R.id.my_auction_username).setVisibility(View.GONE);
                // Clears any listener left by a recycled row, so a timed-out order cannot keep the
                // pay handler of the order the row showed before.
                holder.onClick(R.id.my_auction_status, null);
                // Only the exact status "timeout" counts as timed out; any other status, including
                // null, gets the pay button.
                if ("timeout".equals(item.getStatus())) {
                    holder.setText(R.id.my_auction_status, "已超时");
                    holder.getSubView(R.id.my_auction_status).setBackground(ContextCompat.getDrawable(UserAuctionNooayFragment.this.mContext, R.drawable.auction_timeout_btn));

                } else {
                    holder.setText(R.id.my_auction_status, "去付款");
                    holder.getSubView(R.id.my_auction_status).setBackground(ContextCompat.getDrawable(UserAuctionNooayFragment.this.mContext, R.drawable.auction_waitforpai_btn));
                    holder.onClick(R.id.my_auction_status, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AuctionPayEntity payEntity = new AuctionPayEntity();
                            // The order's own address takes precedence; its fields are copied into
                            // a new Address rather than passing the response object on.
                            if (item.getAddress() != null) {
                                Address ad = new Address();
                                ad.setAddress(item.getAddress().getAddress());
                                ad.setReceiver(item.getAddress().getReceiver());
                                ad.setCity(item.getAddress().getCity());
                                ad.setPostCode(item.getAddress().getPostCode());
                                ad.setState(item.getAddress().getState());
                                ad.setRegion(item.getAddress().getRegion());
                                payEntity.setAddress(ad);
                            } else {
                                payEntity.setAddress(defaultAddress);
                            }
                            // The payment screen receives only the artwork's id, name and
                            // pictures, wrapped as an Auction.
                            Auction auction = new Auction();
                            auction.set_id(item.getArtworkId().get_id());
                            auction.setName(item.getArtworkId().getName());
                            auction.setPics(item.getArtworkId().getPics());
                            payEntity.setArtwork(auction);
                            payEntity.set_id(item.get_id());
                            payEntity.setUserId(item.getUserId());
                            payEntity.setCreateTime(item.getCreateTime());
                            payEntity.setMasterId(item.getMasterId());
                            payEntity.setOrderId(item.getOrderId());
                            payEntity.setPrice(item.getPrice());
                            payEntity.setStatus(item.getStatus());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("KEY_AUCTION_ORDER_INFO", payEntity);
                            go(AuctionPayDetailActivity.class, bundle);
                        }
                    });
                }
                // Formats the order's creation time to the second, for example 2-digit month and
                // day with a 24-hour clock.
                holder.setText(R.id.my_auction_createtime, CustomUtils.dateFormat(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                holder.onClick(R.id.my_auction_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(UserAuctionNooayFragment.this.mContext);

                        builder.setMessage("确认要删除吗？");

                        builder.setTitle("提示");

                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The dialog closes at once; the outcome of the delete arrives
                                // later through resultStatus.
                                userAuctionNopayPresenter.deleteOrder(item.getOrderId());
                            }
                        });

                        builder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    }
                });
            }
        };
        myAuctionNopayList.setAdapter(noPayAuctionAdapter);
    }

    @Override
    public void onPullDown(PullableLayout pullableLayout) {
        // A pull down discards the loaded pages and starts again from the first.
        userAuctionNopayPresenter.initLoad();
    }

    @Override
    public void onPullUp(PullableLayout pullableLayout) {
        // A pull up answers through either nextPage or noMore, and both end the pull-up animation.
        userAuctionNopayPresenter.nextPage();
    }

    @Override
    public void firstPage(ArrayList<MyAuctionResp> data) {
        // Ends the refresh animation before the data is checked, so it stops whether or not any
        // orders came back.
        pullableLayoutUserNopy.pullDownFinish(0);
        if (data != null && data.size() != 0) {
            pullableLayoutUserNopy.setVisibility(View.VISIBLE);
            // The rows are replaced, not merged, so a refresh never shows duplicates of earlier
            // pages.
            noPayAuctionAdapter.getDataList().clear();
            noPayAuctionAdapter.getDataList().addAll(data);
            noPayAuctionAdapter.notifyDataSetChanged();
        } else {
            // An empty first page clears the rows, hides the whole list and shows the empty
            // state; a later non-empty load makes the list visible again.
            noPayAuctionAdapter.getDataList().clear();
            noPayAuctionAdapter.notifyDataSetChanged();
            pullableLayoutUserNopy.setVisibility(View.GONE);
            showNone();
        }
    }

    @Override
    public void nextPage(ArrayList<MyAuctionResp> data) {
        // Appends to the rows already shown, so pages stay in the order they were loaded.
        pullableLayoutUserNopy.pullUpFinish(0);
        noPayAuctionAdapter.getDataList().addAll(data);
        noPayAuctionAdapter.notifyDataSetChanged();
    }

    @Override
    public void noMore() {
        // Stops the pull-up animation even though nothing is added, then tells the user that the
        // list is complete.
        pullableLayoutUserNopy.pullUpFinish(0);
        showToast("没有更多内容");
    }

    /**
     * This screen shows no delivery details, so delivery info from the shared view interface is
     * ignored.
     */
    @Override
    public void expressInfo(Expressage expressage, boolean isSuccessful) {

    }

    /**
     * On success, removes the row whose order id matches the deleted one; for example, with rows
     * A, B, C and B deleted, index 1 matches, B is removed and the list shrinks to A, C. On
     * failure, the rows stay and a network message is shown.
     */
    @Override
    public void resultStatus(String orderId, boolean isSuccessful) {
        if (isSuccessful) {
            for (int i = 0; i < noPayAuctionAdapter.getDataList().size(); i++) {
                if (noPayAuctionAdapter.getDataList().get(i).getOrderId().equals(orderId)) {
                    noPayAuctionAdapter.getDataList().remove(i);
                    noPayAuctionAdapter.notifyDataSetChanged();
                }
            }
            showToast("删除成功！");
        } else {
            showToast("请检查网络设置！");
        }
    }

    /**
     * A failed request keeps whatever address was stored before, which is null if no request has
     * succeeded yet.
     */
    @Override
    public void defaultAddress(Address address, boolean isSuccessful) {
        if (isSuccessful) {
            defaultAddress = address;
        } else {
            showToast("请检查网络设置！");
        }
    }
}

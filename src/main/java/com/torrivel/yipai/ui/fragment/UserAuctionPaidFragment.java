/*
 * Lists auction orders that have been paid, split by whether they have shipped, with
 * pull-to-refresh and paging. initViewsAndEvents creates the presenter, attaches the pull
 * listener, starts the first load and installs the row adapter. The presenter then reports back
 * through firstPage, nextPage, noMore and resultStatus. Shipped rows open the tracking screen with
 * the delivery number, and every row can be deleted after confirmation. There is no event handler
 * here, so the list is refreshed only by a pull, reloadPage or creating the fragment again.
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
import com.torrivel.yipai.biz.entity.Expressage;
import com.torrivel.yipai.biz.entity.MyAuctionResp;
import com.torrivel.yipai.presenter.UserAuctionPaidPresenter;
import com.torrivel.yipai.ui.activity.ExpressageActivity;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.yipai.view.UserAuctionView;

import java.util.ArrayList;

/**
 * 已拍类
 * 都已付款  状态（未发货 已发货）
 */
public class UserAuctionPaidFragment extends BaseFragment implements UserAuctionView, SimplePagedView<MyAuctionResp>, PullableLayout.OnPullListener {

    @Bind(R.id.my_auction_paid_list)
    ListView myAuctionPaidList;
    @Bind(R.id.pullable_layout_user_paid)
    PullableLayout pullableLayoutUserPaid;
    @Bind(R.id.head_view)
    RelativeLayout headView;
    @Bind(R.id.loadmore_view)
    RelativeLayout loadmoreView;
    /**
     * Drives loading, paging and deletion, and delivers its results back through this fragment's
     * view callbacks.
     */
    private UserAuctionPaidPresenter userAuctionPaidPresenter;
    private BasicAdapter<MyAuctionResp> paidAuctionAdapter;

    public static UserAuctionPaidFragment newInstance() {
        UserAuctionPaidFragment fragment = new UserAuctionPaidFragment();
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        // Unlike the unpaid list, no default address is requested, since nothing here needs one.
        userAuctionPaidPresenter = new UserAuctionPaidPresenter(mContext, this, this);
        pullableLayoutUserPaid.setOnPullListener(this);
        userAuctionPaidPresenter.initLoad();
        paidAuctionAdapter = new BasicAdapter<MyAuctionResp>(mContext, R.layout.item_my_auction) {
            @Override
            protected void render(ViewHolder holder, final MyAuctionResp item, int position) {
                // Resets the image first because rows are recycled; an order with no pictures
                // would otherwise show the previous row's image.
                holder.setImageResources(R.id.my_auction_img, R.drawable.img_default);
                if (item.getArtworkId().getPics() != null && item.getArtworkId().getPics().size() != 0)
                    holder.setImage(R.id.my_auction_img, R.drawable.img_default, item.getArtworkId().getPics().get(0));
                holder.setText(R.id.my_auction_artname, item.getArtworkId().getName());
                holder.setText(R.id.my_auction_price, "￥" + item.getPrice());
                holder.getSubView(R.id.my_auction_username).setVisibility(View.GONE);
                // Clears any listener from the row's previous order, so a row that is not shipped
                // cannot keep a tracking handler.
                holder.onClick(R.id.my_auction_status, null);
                // Only the exact status "shipped" enables tracking; every other status, including
                // null, shows as not yet shipped and has no click action.
                if ("shipped".equals(item.getStatus())) {
                    holder.setText(R.id.my_auction_status, "查看物流信息");
                    holder.getSubView(R.id.my_auction_status).setBackground(ContextCompat.getDrawable(UserAuctionPaidFragment.this.mContext, R.drawable.auction_express_btn));
                    holder.onClick(R.id.my_auction_status, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Bundle bundle = new Bundle();
                            // Passes only the delivery number to the tracking screen.
                            bundle.putString("KEY_DELIVER_NUM", item.getDeliver_no());
                            go(ExpressageActivity.class, bundle);
                        }
                    });
                } else {
                    holder.setText(R.id.my_auction_status, "尚未发货");
                    holder.getSubView(R.id.my_auction_status).setBackground(ContextCompat.getDrawable(UserAuctionPaidFragment.this.mContext, R.drawable.auction_notship_btn));

                }
                // Shows the creation time to the second in a year-month-day, 24-hour format.
                holder.setText(R.id.my_auction_createtime, CustomUtils.dateFormat(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                holder.onClick(R.id.my_auction_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(UserAuctionPaidFragment.this.mContext);

                        builder.setMessage("确认要删除吗？");

                        builder.setTitle("提示");

                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The outcome of the delete comes back later through resultStatus.
                                userAuctionPaidPresenter.deleteOrder(item.getOrderId());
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
        myAuctionPaidList.setAdapter(paidAuctionAdapter);
    }

    @Override
    protected View getLoadingTargetView() {
        return pullableLayoutUserPaid;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_user_auction_paid;
    }

    @Override
    public void onPullDown(PullableLayout pullableLayout) {
        // A pull down discards loaded pages and reloads the first.
        userAuctionPaidPresenter.initLoad();
    }

    @Override
    public void onPullUp(PullableLayout pullableLayout) {
        // A pull up is answered by nextPage or noMore, and both stop the pull-up animation.
        userAuctionPaidPresenter.nextPage();
    }

    @Override
    public void firstPage(ArrayList<MyAuctionResp> data) {
        // Stops the refresh animation before the result is checked, whether or not any orders
        // arrived.
        pullableLayoutUserPaid.pullDownFinish(0);
        if (data != null && data.size() != 0) {
            pullableLayoutUserPaid.setVisibility(View.VISIBLE);
            // Replaces the current rows instead of appending, so a refresh shows no duplicates.
            paidAuctionAdapter.getDataList().clear();
            paidAuctionAdapter.getDataList().addAll(data);
            paidAuctionAdapter.notifyDataSetChanged();

        } else {
            // An empty first page hides the list until a later load returns orders.
            pullableLayoutUserPaid.setVisibility(View.GONE);
            showNone();
        }
    }

    @Override
    protected void reloadPage() {
        // Runs the base reload, then restarts loading from the first page.
        super.reloadPage();
        userAuctionPaidPresenter.initLoad();
    }

    @Override
    public void nextPage(ArrayList<MyAuctionResp> data) {
        // Adds the new page after the rows already shown.
        pullableLayoutUserPaid.pullUpFinish(0);
        paidAuctionAdapter.getDataList().addAll(data);
        paidAuctionAdapter.notifyDataSetChanged();
    }

    @Override
    public void noMore() {
        // Ends the pull-up animation, then tells the user there are no more orders.
        pullableLayoutUserPaid.pullUpFinish(0);
        showToast("没有更多内容");
    }

    /**
     * Delivery details are shown by the tracking screen, not here, so this callback is ignored.
     */
    @Override
    public void expressInfo(Expressage expressage, boolean isSuccessful) {

    }

    @Override
    public void resultStatus(String orderId, boolean isSuccessful) {
        if (isSuccessful) {
            for (int i = 0; i < paidAuctionAdapter.getDataList().size(); i++) {
                if (paidAuctionAdapter.getDataList().get(i).getOrderId().equals(orderId)) {
                    paidAuctionAdapter.getDataList().remove(i);
                    paidAuctionAdapter.notifyDataSetChanged();
                }
            }
            showToast("删除成功！");
        } else {
            showToast("请检查网络设置！");
        }
    }

    /**
     * This list has no pay action that needs an address, so the callback is ignored.
     */
    @Override
    public void defaultAddress(Address address, boolean isSuccessful) {

    }
}

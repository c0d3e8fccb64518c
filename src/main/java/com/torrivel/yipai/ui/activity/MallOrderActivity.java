/*
 * Shows the current user's mall orders in a paged list with pull to refresh. The activity reads
 * the user from its extras, builds a MallOrderPresenter with the user's id and asks it for the
 * first page. The presenter reports back through firstPage, nextPage, noMore and resultStatus,
 * which fill, extend or trim the adapter's list. Pulling down or receiving an OrderItemChangeEvent
 * reloads from the first page, and pulling up asks for the next. Each row can delete its order
 * after a confirmation, and an order waiting for payment opens the order detail screen.
 */
package com.torrivel.yipai.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.base.BaseToolbarActivity;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.library.pullable.PullableLayout;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.MallOrderReq;
import com.torrivel.yipai.biz.entity.MallOrderResp;
import com.torrivel.yipai.biz.entity.User;
import com.torrivel.yipai.event.OrderItemChangeEvent;
import com.torrivel.yipai.presenter.MallOrderPresenter;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.yipai.view.MallOrderView;

import java.util.ArrayList;

public class MallOrderActivity extends BaseToolbarActivity implements
        SimplePagedView<MallOrderResp>, PullableLayout.OnPullListener, MallOrderView {
    private User currentUser;

    /**
     * currentUser must be set here before initViewsAndEvents runs, because that method calls
     * get_id on it.
     */
    @Override protected void getBundleExtras(Bundle extras) {
        currentUser = (User) extras.getSerializable("KEY_USER_INFO");
    }

    @Bind(R.id.list_view_mall_orders) ListView listViewMallOrders;
    @Bind(R.id.pullable_layout) PullableLayout pullableLayout;

    @Bind(R.id.head_view) RelativeLayout headView;
    @Bind(R.id.loadmore_view) RelativeLayout loadmoreView;

    private MallOrderPresenter mallOrderPresenter;

    private BasicAdapter<MallOrderResp> ordersAdapter;

    private View noneView;

    @Override protected void initViewsAndEvents() {

        setTitle("商城订单");
        showLoading();

        // The activity is passed three times along with the user's id; it implements both
        // SimplePagedView and MallOrderView, whose methods below receive the presenter's results.
        mallOrderPresenter = new MallOrderPresenter(this, this, this, currentUser.get_id());

        pullableLayout.setOnPullListener(this);

        // firstPage writes to ordersAdapter, which is only assigned below, so the first result has
        // to arrive after this method returns.
        mallOrderPresenter.initLoad();

        ordersAdapter = new BasicAdapter<MallOrderResp>(this, R.layout.item_mall_order) {

            @Override protected void render(ViewHolder holder, final MallOrderResp item,
                    int position) {

                // Rows with no image URL get the default drawable instead, so a recycled row never
                // keeps the previous row's image.
                if (!StringUtils.isEmpty(item.getProduct().getProimg())) {
                    holder.setImage(R.id.order_img, R.drawable.img_default,
                            item.getProduct().getProimg());
                }
                else {
                    holder.setImageResources(R.id.order_img, R.drawable.img_default);
                }

                if (!StringUtils.isEmpty(item.getProduct().getName())) {
                    holder.setText(R.id.order_name, item.getProduct().getName());
                }
                else {
                    holder.setText(R.id.order_name, " ");
                }

                holder.setText(R.id.order_price, "￥" + item.getOrder().getPrice());
                if (item.getOrder().getCreateTime() != null) {
                    holder.setText(R.id.order_time, CustomUtils.dateFormat(
                            item.getOrder().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                }
                else {
                    holder.setText(R.id.order_time,
                            CustomUtils.dateFormat(item.getOrder().getCreateTime(), " "));
                }

                // Rows are recycled and only the waitforpay branch sets a status click handler, so
                // it is first reset to null; otherwise a paid or shipped row could inherit a stale
                // "pay" action.
                holder.onClick(R.id.order_status, null);
                if ("shipped".equals(item.getOrder().getStatus())) {
                    holder.setText(R.id.order_status, "已发货");
                    holder.getSubView(R.id.order_status).setBackground(
                            ContextCompat.getDrawable(MallOrderActivity.this.mContext, R.drawable.auction_express_btn));
                }
                else if ("paid".equals(item.getOrder().getStatus())) {
                    holder.setText(R.id.order_status, "未发货");
                    holder.getSubView(R.id.order_status).setBackground(
                            ContextCompat.getDrawable(MallOrderActivity.this.mContext, R.drawable.auction_notship_btn));
                }
                else if ("timeout".equals(item.getOrder().getStatus())) {
                    holder.setText(R.id.order_status, "已超时");
                    holder.getSubView(R.id.order_status).setBackground(
                            ContextCompat.getDrawable(MallOrderActivity.this.mContext, R.drawable.auction_timeout_btn));
                }
                else if ("waitforpay".equals(item.getOrder().getStatus())) {
                    holder.setText(R.id.order_status, "去付款");
                    holder.getSubView(R.id.order_status).setBackground(
                            ContextCompat.getDrawable(MallOrderActivity.this.mContext, R.drawable.auction_waitforpai_btn));

                    // Copies the order and product fields into a MallOrderReq and passes it under
                    // KEY_MALL_ORDER_INFO to OrderDetailActivity.
                    holder.onClick(R.id.order_status, new View.OnClickListener() {
                        @Override public void onClick(View view) {

                            Bundle bundle = new Bundle();
                            MallOrderReq orderReq = new MallOrderReq();
                            orderReq.setStatus(item.getOrder().getStatus());
                            orderReq.setOrderId(item.getOrder().getOrderId());
                            orderReq.set_id(item.getOrder().get_id());
                            orderReq.setCreateTime(item.getOrder().getCreateTime());
                            orderReq.setName(item.getProduct().getName());
                            orderReq.setPrice(item.getOrder().getPrice());
                            orderReq.setProimg(item.getProduct().getProimg());
                            orderReq.setUserEnable(item.getOrder().isUserEnable());
                            orderReq.setUserId(item.getOrder().getUserId());
                            orderReq.setProductId(item.getOrder().getProductId());

                            bundle.putSerializable("KEY_MALL_ORDER_INFO", orderReq);

                            go(OrderDetailActivity.class, bundle);
                        }
                    });
                }
                else if ("abort".equals(item.getOrder().getStatus())) {
                    holder.setText(R.id.order_status, "已取消");
                    holder.getSubView(R.id.order_status).setBackground(
                            ContextCompat.getDrawable(MallOrderActivity.this.mContext, R.drawable.auction_timeout_btn));
                }

                // Every row gets a delete action. Confirming dismisses the dialog and asks the
                // presenter to delete by orderId; the outcome arrives later in resultStatus.
                holder.onClick(R.id.delete_order, new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MallOrderActivity.this);
                        builder.setMessage("确认要删除吗？");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                mallOrderPresenter.deleteOrder(item.getOrder().getOrderId());
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                        builder.create().show();
                    }
                });
            }
        };

        listViewMallOrders.setAdapter(ordersAdapter);
    }

    @Override protected int getContentViewLayoutID() {
        return R.layout.activity_mall_order;
    }

    @Override protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Receives OrderItemChangeEvent from the event bus that isBindEventBusHere opts into. A null
     * event is ignored, and so is any event before the adapter exists. Otherwise the list reloads
     * from the first page.
     */
    public void onEvent(OrderItemChangeEvent event) {
        if (event != null) {
            if (ordersAdapter != null) {
                mallOrderPresenter.initLoad();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mall_order, menu);
        // Returning false keeps the inflated menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override protected boolean homeButtonEnabled() {
        return true;
    }

    /**
     * The loading indicator shown here is hidden again in firstPage.
     */
    @Override public void onPullDown(PullableLayout pullableLayout) {
        showLoading();
        mallOrderPresenter.initLoad();
    }

    /**
     * The loading indicator shown here is hidden again in nextPage or noMore, depending on whether
     * the presenter has more rows.
     */
    @Override public void onPullUp(PullableLayout pullableLayout) {
        showLoading();
        mallOrderPresenter.nextPage();
    }

    /**
     * Always stops the pull-down indicator first. An empty or null result hides the whole list and
     * shows the placeholder, leaving the previous rows in the adapter but out of sight. Any other
     * result replaces the adapter's rows entirely.
     */
    @Override public void firstPage(ArrayList<MallOrderResp> data) {
        hideLoading();
        pullableLayout.pullDownFinish(0);

        if (data == null || data.size() == 0) {
            pullableLayout.setVisibility(View.GONE);
            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            // The placeholder is inflated and added on top of the content only once; later empty
            // results just make it visible again.
            if (noneView == null) {
                noneView = LayoutInflater.from(this).inflate(R.layout.common_none, (ViewGroup) null);
                addContentView(noneView, params);
            }
            noneView.setVisibility(View.VISIBLE);
        }
        else {
            pullableLayout.setVisibility(View.VISIBLE);
            if (noneView != null) {
                noneView.setVisibility(View.GONE);
            }
            ordersAdapter.getDataList().clear();
            ordersAdapter.getDataList().addAll(data);
            ordersAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends to the existing rows. data is passed straight to addAll, so the presenter must hand
     * over a list, not null.
     */
    @Override public void nextPage(ArrayList<MallOrderResp> data) {
        hideLoading();
        pullableLayout.pullUpFinish(0);

        ordersAdapter.getDataList().addAll(data);
        ordersAdapter.notifyDataSetChanged();
    }

    /**
     * Stops the pull-up indicator and hides the loading indicator shown by onPullUp.
     */
    @Override public void noMore() {
        hideLoading();
        pullableLayout.pullUpFinish(0);
        showToast("没有更多内容");
    }

    /**
     * On success, removes every row whose orderId matches and then shows a toast. Decrementing i
     * after a removal rechecks the slot that the next row has just shifted into. For example, with
     * rows [A, B, B] and orderId B: at i=1 the first B is removed, i goes to 0 and then back to 1,
     * and the second B, now at index 1, is removed too. On failure the list is left as it was.
     */
    @Override public void resultStatus(String orderId, boolean result) {
        if (result) {
            for (int i = 0; i < ordersAdapter.getDataList().size(); i++) {
                if (ordersAdapter.getDataList().get(i).getOrder().getOrderId().equals(orderId)) {
                    ordersAdapter.getDataList().remove(i);
                    i--;
                    ordersAdapter.notifyDataSetChanged();
                }
            }
            showToast("删除成功！");
        }
        else {
            showToast("请检查网络设置！");
        }
    }
}

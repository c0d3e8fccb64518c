/*
 * Lists shipped orders in pages of five using the same offset scheme. Offset 0 rebuilds the list
 * on the first load and on pull-to-refresh, and each load-more request moves it forward by
 * PAGE_SIZE before getOrders runs. Each row's button sends a receipt confirmation for its order,
 * and on success the list is fetched again from the first page. Every request updates the same
 * swipe layout and adapter, so a failure still stops the refresh spinner and ends the load-more
 * state.
 */
package com.torrivel.order.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torrivel.lib.http.BaseResp;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.order.Constants;
import com.torrivel.order.OrderApis;
import com.torrivel.order.R;
import com.torrivel.order.adapter.OrderItemAdapter;
import com.torrivel.order.data.OrderListResp;
import com.torrivel.ui.BaseActivity;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;

import java.util.List;

import okhttp3.Request;

/**
 * Paged list of shipped orders, like OrderWaitDeliverActivity; each row's button confirms that
 * the order was received.
 */
public class OrderWaitReceiveActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Used both as the request size and by openLoadMore, so the two agree on how long a page is.
     */
    private static final int PAGE_SIZE = 5;

    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    BaseQuickAdapter<OrderListResp> mAdapter;
    /**
     * Index of the first order in the next request; 0 clears the current rows when the reply
     * arrives.
     */
    private int offset = 0;
    /**
     * Only shipped orders are requested, and rows pass this status to their item adapters.
     */
    private String mCurrentStatus = Constants.OrderStatus.SHIPPED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_wait_deliver);
        setCenterTitle("待收货");
        mRecyclerView = (RecyclerView) findViewById(R.id.list_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<OrderListResp>(this, R.layout.item_order_action, null) {
            @Override
            protected void convert(BaseViewHolder helper, final OrderListResp item) {
                helper.setText(R.id.order_num, "单号：" + item.orderId);
                NoScrollListView orderItems = helper.getView(R.id.order_items);
                // A new item adapter per bind, built from this order's items, type and id.
                orderItems.setAdapter(new OrderItemAdapter(OrderWaitReceiveActivity.this, item.items, mCurrentStatus, item.type, item.orderId));
                helper.setText(R.id.total_price, "¥" + item.total + "(含运费¥" + item.freight + ")");
                helper.setText(R.id.action_btn, "确认收货");
                helper.setOnClickListener(R.id.action_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmReceive(item);
                    }
                });
            }
        };
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.openLoadMore(PAGE_SIZE, true);
        mRecyclerView.setAdapter(mAdapter);
        getOrders();
    }

    private void getOrders() {
        showLoading();
        OrderApis.newOrders(offset, PAGE_SIZE, mCurrentStatus, Constants.OrderType.ALL, new GsonRespCallback<DataResp<List<OrderListResp>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                hideLoading();
                mSwipeRefreshLayout.setRefreshing(false);
                // Failure passes false, as an empty page does, so the adapter stops waiting for
                // more.
                mAdapter.notifyDataChangedAfterLoadMore(false);
                showToast(R.string.text_request_fail);
            }

            @Override
            public void onResp(DataResp<List<OrderListResp>> dataResp) {
                hideLoading();
                mSwipeRefreshLayout.setRefreshing(false);
                List<OrderListResp> dataList = mAdapter.getData();
                // Clearing only when the offset is 0 lets later pages add to the list while a
                // refresh replaces it.
                if (offset == 0) {
                    dataList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // No list or an empty one means no more pages; for example, if offset 5 returns
                // nothing, the list stays at the first five orders.
                boolean more = dataResp.datalist != null && dataResp.datalist.size() > 0;
                if (more)
                    dataList.addAll(dataResp.datalist);
                mAdapter.notifyDataChangedAfterLoadMore(more);
            }
        });
    }

    /**
     * A confirmed order is complete and leaves this list, so it is reloaded from the first page.
     */
    private void confirmReceive(OrderListResp order) {
        OrderApis.confirmReceive(order.orderId, new GsonRespCallback<BaseResp>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast(R.string.text_request_fail);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                // The server message is shown whether or not the confirmation succeeded.
                showToast(baseResp.message);
                // Only a successful reply reloads the list; after a failure the row stays so the
                // user can try again.
                if (baseResp.isSuccess())
                    onRefresh();
            }
        });
    }

    @Override
    protected boolean isBindEvents() {
        // Returns false: this screen has no bus handlers and relies on the reload after its own
        // confirmation instead.
        return false;
    }

    @Override
    public void onRefresh() {
        // With the offset back at 0, the reply replaces every row.
        offset = 0;
        getOrders();
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: starting from 0, the first two requests for more ask for offsets 5 and 10.
        offset += PAGE_SIZE;
        getOrders();
    }
}

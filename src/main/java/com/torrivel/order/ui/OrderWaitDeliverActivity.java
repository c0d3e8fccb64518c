/*
 * Shows a paged, pull-to-refresh list of orders fetched for one fixed status and the current type.
 * Each row lists the order's items and total, and tapping a row opens the order detail. A shared
 * offset field drives paging: onRefresh resets it to zero, onLoadMoreRequested advances it, and
 * getOrdersByStatus sends it with PAGE_SIZE, then either replaces the adapter's data (offset zero)
 * or appends to it. Failures and empty pages stop the load-more footer, and an empty first page
 * reveals an empty view that is attached after layout. Payment-success and refresh events handled
 * by the onEvent methods reload from the first page.
 */
package com.torrivel.order.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.order.Constants;
import com.torrivel.order.OrderApis;
import com.torrivel.order.R;
import com.torrivel.order.adapter.OrderItemAdapter;
import com.torrivel.order.data.OrderListResp;
import com.torrivel.payshare.Events;
import com.torrivel.ui.BaseActivity;
import com.torrivel.ui.activity.WebActivity;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.ui.recycler.adapter.SpaceItemDecoration;
import com.torrivel.ui.util.UiHelper;

import java.util.List;

import okhttp3.Request;

public class OrderWaitDeliverActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Number of orders asked for per request, and also the step by which offset moves forward on
     * load-more and back when a load-more fails.
     */
    private static final int PAGE_SIZE = 5;

    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    BaseQuickAdapter<OrderListResp> mAdapter;
    /**
     * Index of the first order in the next request; zero means the response replaces the list
     * instead of being appended to it.
     */
    private int offset = 0;
    protected int mScreenWidth = 0;

    private String mCurrentType = Constants.OrderType.ALL;

    /**
     * Never reassigned here, so every request from this screen uses the same status and type; it
     * is also handed to each row's item adapter.
     */
    private String mCurrentStatus = "paid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_wait_deliver);
        setCenterTitle("待发货");

        DisplayMetrics screen = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screen);
        mScreenWidth = screen.widthPixels;

        mRecyclerView = (RecyclerView) findViewById(R.id.list_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
        getOrdersByStatus(mCurrentStatus, mCurrentType);
    }

    private void initAdapter() {
        // The adapter starts with null data; the list returned by getData is later filled in place
        // by the response callback.
        mAdapter = new BaseQuickAdapter<OrderListResp>(this, R.layout.item_wait_deliver, null) {

            @Override
            protected void convert(BaseViewHolder helper, OrderListResp item) {

                helper.setText(R.id.order_num, "单号：" + item.orderId);
                NoScrollListView orderItems = helper.getView(R.id.order_items);
                // Each row builds its own nested item adapter from that order's items, passing the
                // screen's status plus the order type and id.
                orderItems.setAdapter(new OrderItemAdapter(OrderWaitDeliverActivity.this, item.items, mCurrentStatus, item.type,item.orderId));

                helper.setText(R.id.total_price, "¥" + item.total + "(含运费¥" + item.freight + ")");
                // The order is stored as the button's tag so the child-click listener can recover
                // it from the clicked view alone, without a position lookup.
                helper.setTag(R.id.contact_btn, item).setOnClickListener(R.id.contact_btn, new OnItemChildClickListener());
            }
        };

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OrderListResp order = mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // The detail screen receives the order id and the fixed status string paid, the
                // same value mCurrentStatus starts with.
                bundle.putString("ORDER_ID", order.orderId);
                bundle.putString("ORDER_STATUS", "paid");
                go(OrderDetailActivity.class, bundle);
            }
        });

        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OrderListResp order = (OrderListResp) view.getTag();
                // Views without a tag are ignored; only the contact button gets one, set in
                // convert.
                if (order != null) {
                    if (view.getId() == R.id.contact_btn) {
                        // Starts a support chat through SobotApi with voice enabled; the tagged
                        // order is only checked for presence and is not added to the chat
                        // information.
                        Information info = new Information();
                        info.setAppkey("YOUR_SOBOT_APP_KEY");

                        info.setUseVoice(true);
                        info.setInitModeType(4);
                        SobotApi.startSobotChat(OrderWaitDeliverActivity.this, info);
                    }
                }
            }
        });

        // The empty view is built only after a post to the decor view and a second post on a new
        // Handler, so it can still be missing when an early response arrives; the callback
        // therefore null-checks getEmptyView. It is inflated hidden, with a height of the screen
        // height minus 200, and appears only when a first page comes back empty.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        View emptyView = LayoutInflater.from(OrderWaitDeliverActivity.this).inflate(R.layout.empty_order, null);
                        int height = UiHelper.getScreenHeight(OrderWaitDeliverActivity.this) - 200;
                        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                        mAdapter.setEmptyView(emptyView);
                        mAdapter.getEmptyView().setVisibility(View.GONE);
                    }
                });
            }
        });

        mAdapter.openLoadAnimation(3);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.openLoadMore(4, true);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 10, 0, 10));
    }

    /**
     * Shows the loading indicator and requests PAGE_SIZE orders starting at offset; both callbacks
     * hide the indicator again.
     */
    private void getOrdersByStatus(String status, String type) {
        showLoading();
        OrderApis.newOrders(offset, PAGE_SIZE, status, type, new GsonRespCallback<DataResp<List<OrderListResp>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                hideLoading();
                mSwipeRefreshLayout.setRefreshing(false);
                // Only a failed load-more (offset above zero) is undone: offset steps back one
                // page, for example from 10 to 5, so the next load-more asks for the same page
                // again. A failed refresh leaves the current rows in place.
                if (offset > 0) {
                    offset -= PAGE_SIZE;
                    mAdapter.notifyDataChangedAfterLoadMore(false);
                }
                showToast(R.string.text_request_fail);
            }

            @Override
            public void onResp(DataResp<List<OrderListResp>> dataResp) {
                hideLoading();
                List<OrderListResp> datalist = dataResp.datalist;

                List<OrderListResp> mAdapterDataList = mAdapter.getData();
                // The size is taken before any clear so that notifyItemRangeRemoved reports how
                // many rows disappeared.
                final int size = mAdapterDataList.size();
                // A null or empty page ends loading without moving offset back, so after an empty
                // load-more at offset 10 the field stays at 10 until the next refresh resets it.
                if (datalist == null || datalist.size() == 0) {
                    mAdapter.notifyDataChangedAfterLoadMore(false);
                    mSwipeRefreshLayout.setRefreshing(false);

                    // Only an empty first page wipes the list and shows the empty view; an empty
                    // later page keeps the rows already shown.
                    if (offset == 0) {
                        mAdapterDataList.clear();
                        mAdapter.notifyItemRangeRemoved(0, size);
                        if (mAdapter.getEmptyView() != null)
                            mAdapter.getEmptyView().setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // For a first page with data, the old rows are cleared before appending, so a
                // refresh replaces the list instead of duplicating it; the refresh spinner is
                // stopped only on this path.
                if (offset == 0) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapterDataList.clear();
                    mAdapter.notifyItemRangeRemoved(0, size);
                }
                // New orders are appended in place to the adapter's own list, the footer is told
                // more data arrived, and the empty view is hidden.
                mAdapterDataList.addAll(datalist);
                mAdapter.notifyDataChangedAfterLoadMore(true);
                if (mAdapter.getEmptyView() != null)
                    mAdapter.getEmptyView().setVisibility(View.GONE);
            }

        });
    }

    @Override
    protected boolean isBindEvents() {
        return true;
    }

    public void onEventMainThread(Events.BalancePayEvent event) {
        // Only SUCCESS reloads the list; every other value is ignored.
        switch (event) {
            case SUCCESS:
                onRefresh();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(Events.PayEvent event) {
        switch (event) {
            case SUCCESS:
                onRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Any refresh event reloads from the first page, whatever its contents.
     */
    public void onEvent(com.torrivel.order.event.Events.RefreshEvent event) {
        onRefresh();
    }

    private void toProduct(OrderListResp order) {
        if (order == null)
            return;
        if (order.type.equals("auction")) {
            Uri uri = Uri.parse("yipai://com.torrivel.yipai").buildUpon()
                    .appendPath("artwork")
                    .appendQueryParameter("id", order.bizid + "")
                    .build();
            openWithUri(uri);
        } else if (order.type.equals("mall")) {
            Uri uri = Uri.parse("yipai://com.torrivel.yipai").buildUpon()
                    .appendPath("product")
                    .appendQueryParameter("id", order.bizid + "")
                    .build();
            openWithUri(uri);
        } else if (order.type.equals("preference")) {
            Uri uri = Uri.parse("yipai://com.torrivel.yipai").buildUpon()
                    .appendPath("preference")
                    .appendQueryParameter("id", order.bizid + "")
                    .build();
            openWithUri(uri);
        } else {
            WebActivity.startWithUrl(this, order.name, order.url);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting offset makes the next response replace the list rather than append to it.
        offset = 0;
        getOrdersByStatus(mCurrentStatus, mCurrentType);
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances before the request; a failed call moves the cursor back. With PAGE_SIZE
        // 5, the second page requests offset 5 and the third requests offset 10.
        offset += PAGE_SIZE;
        getOrdersByStatus(mCurrentStatus, mCurrentType);
    }
}

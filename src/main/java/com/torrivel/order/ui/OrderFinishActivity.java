/*
 * Shows the user's completed orders as a paged list that can be pulled to refresh and loads more
 * at the end. Each page is requested from OrderApis.newOrders using the shared offset, a page size
 * of five and the fixed status "complete". The response callback writes straight into the
 * adapter's data list. A request made while offset is 0 replaces the list and shows the empty view
 * when nothing comes back; a request at any later offset appends. Refresh and RefreshEvent reset
 * offset to 0, and load-more advances it before fetching. Tapping a row opens its detail screen,
 * and the row's contact button starts a Sobot chat.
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
import com.torrivel.order.event.Events;
import com.torrivel.ui.BaseActivity;
import com.torrivel.ui.activity.WebActivity;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.ui.recycler.adapter.SpaceItemDecoration;
import com.torrivel.ui.util.UiHelper;

import java.util.List;

import okhttp3.Request;

/**
 * <br/>类描述:已完成 <br/>
 */
public class OrderFinishActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Its data list is the only store of loaded orders and is changed in place in onResp.
     */
    BaseQuickAdapter<OrderListResp> mAdapter;
    /**
     * Serves both as the count per request and as the step added to offset, so pages start at 0,
     * 5, 10 and so on.
     */
    private final static int PAGE_SIZE = 5;
    /**
     * Index of the first order in the next request; 0 makes the response replace the list instead
     * of appending to it.
     */
    private int offset = 0;

    protected int mScreenWidth = 0;
    /**
     * Both values are sent with every request, and the status is also passed to each row's item
     * adapter.
     */
    private String mCurrentType = Constants.OrderType.ALL;
    private String mCurrentStatus = "complete";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_finish);
        setCenterTitle("已完成");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width in pixels of the default display.
        mScreenWidth = dm.widthPixels;

        mRecyclerView = (RecyclerView) findViewById(R.id.list_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before the first request, because onResp reads
        // mAdapter.getData().
        initAdapter();
        getOrdersByStatus(mCurrentStatus, mCurrentType);
    }

    private void initAdapter() {
        // The list starts with null data and fills only through onResp.
        mAdapter = new BaseQuickAdapter<OrderListResp>(this, R.layout.item_finish, null) {
            @Override
            protected void convert(BaseViewHolder helper, OrderListResp item) {
                helper.setText(R.id.order_num, "单号：" + item.orderId);
                NoScrollListView noScrollListView = helper.getView(R.id.order_items);
                // Each order row holds a non-scrolling inner list of its items, built from the
                // order's items, type and id.
                noScrollListView.setAdapter(new OrderItemAdapter(OrderFinishActivity.this, item.items, mCurrentStatus, item.type, item.orderId));
                // For example, a total of 100 and a freight of 10 show as "¥100(含运费¥10)".
                helper.setText(R.id.total_price,
                        "¥" + item.total + "(含运费¥" + item.freight + ")");
                // The order is stored as the button's tag so the child-click listener can read it
                // back from the clicked view.
                helper.setTag(R.id.contact_btn, item).setOnClickListener(R.id.contact_btn, new BaseQuickAdapter
                        .OnItemChildClickListener());
            }
        };

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OrderListResp order = mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("ORDER_ID", order.orderId);
                // The detail screen always gets status "complete", whatever mCurrentStatus holds.
                bundle.putString("ORDER_STATUS", "complete");
                go(OrderDetailActivity.class, bundle);
            }
        });


        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A button without a tag does nothing.
                OrderListResp order = (OrderListResp) view.getTag();
                if (order != null) {
                    if (view.getId() == R.id.contact_btn) {
                        Information info = new Information();
                        info.setAppkey("YOUR_SOBOT_APP_KEY");
                        info.setUseVoice(true);
                        info.setInitModeType(4);
                        SobotApi.startSobotChat(OrderFinishActivity.this, info);
                    }

                }
            }
        });


        // The empty view is created only after two posted steps, so it may not exist yet when a
        // response arrives; onResp checks it for null before each use.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        View empty = LayoutInflater.from(OrderFinishActivity.this).inflate(R.layout.empty_order, null);
                        // On a 1920-pixel-high screen the empty view is 1720 pixels high.
                        int height = UiHelper.getScreenHeight(OrderFinishActivity.this) - 200;
                        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                        mAdapter.setEmptyView(empty);
                        // It starts hidden and is shown only when the first page comes back empty.
                        mAdapter.getEmptyView().setVisibility(View.GONE);
                    }
                });
            }
        });
        mAdapter.openLoadAnimation(3);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.openLoadMore(4, true);
        mRecyclerView.setAdapter(mAdapter);
        // Adds 10 pixels of spacing above and below each order row.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 10, 0, 10));
    }

    private void getOrdersByStatus(String status, String type) {
        // Both callbacks hide the loading indicator again.
        showLoading();
        OrderApis.newOrders(offset, PAGE_SIZE, status, type, new GsonRespCallback<DataResp<List<OrderListResp>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                hideLoading();
                // On failure the refresh spinner stops, load-more is closed, and the rows already
                // shown stay as they are.
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.notifyDataChangedAfterLoadMore(false);
                showToast(R.string.text_request_fail);
            }

            @Override
            public void onResp(DataResp<List<OrderListResp>> data) {
                hideLoading();
                List<OrderListResp> datalist = data.datalist;
                List<OrderListResp> mAdapterDataList = mAdapter.getData();
                // The old size is read before any clear, so notifyItemRangeRemoved covers every
                // removed row.
                int recyclerViewItemCount = mAdapterDataList.size();
                // An empty page closes load-more; it clears the list and shows the empty view only
                // when offset is 0, so later empty pages keep the rows already loaded.
                if (datalist == null || datalist.size() == 0) {
                    mAdapter.notifyDataChangedAfterLoadMore(false);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (offset == 0) {
                        mAdapterDataList.clear();
                        mAdapter.notifyItemRangeRemoved(0, recyclerViewItemCount);
                        if (mAdapter.getEmptyView() != null) {
                            mAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A first page replaces the old rows and stops the spinner; later pages are
                    // just appended.
                    if (offset == 0) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapterDataList.clear();
                        mAdapter.notifyItemRangeRemoved(0, recyclerViewItemCount);
                    }
                    mAdapterDataList.addAll(datalist);
                    // Passing true lets the adapter ask for another page when the user scrolls to
                    // the end.
                    mAdapter.notifyDataChangedAfterLoadMore(true);
                    if (mAdapter.getEmptyView() != null) {
                        mAdapter.getEmptyView().setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected boolean isBindEvents() {
        // Returning true makes BaseActivity bind this screen to events, which is how onEvent is
        // reached.
        return true;
    }

    public void onEvent(Events.RefreshEvent event) {
        // Any RefreshEvent reloads the list from the first page.
        onRefresh();
    }

    /**
     * Opens an order's product: the types auction, mall and preference build an app URI with the
     * path artwork, product or preference and id set to bizid; any other type opens order.url in
     * WebActivity titled with order.name.
     */
    private void toProduct(OrderListResp order) {
        if (order == null) {
            return;
        }

        if (order.type.equals("auction")) {//拍品
            Uri uri = Uri.parse("yipai://com.torrivel.yipai").buildUpon().appendPath("artwork")
                    .appendQueryParameter("id", "" + order.bizid).build();
            openWithUri(uri);
        } else if (order.type.equals("mall")) {//商城
            Uri uri = Uri.parse("yipai://com.torrivel.yipai").buildUpon().appendPath("product")
                    .appendQueryParameter("id", "" + order.bizid).build();
            openWithUri(uri);
        } else if (order.type.equals("preference")) {//特惠
            Uri uri = Uri.parse("yipai://com.torrivel.yipai").buildUpon().appendPath("preference")
                    .appendQueryParameter("id", "" + order.bizid).build();
            openWithUri(uri);
        } else {
            //跳webview
            WebActivity.startWithUrl(this, order.name, order.url);
        }
    }

    @Override
    public void onRefresh() {
        //重置offset，重新拉取
        offset = 0;
        getOrdersByStatus(mCurrentStatus, mCurrentType);
    }

    @Override
    public void onLoadMoreRequested() {
        // The offset is advanced before the request, so after the first page the next call asks
        // for orders 5 to 9.
        offset += PAGE_SIZE;
        getOrdersByStatus(mCurrentStatus, mCurrentType);
    }
}

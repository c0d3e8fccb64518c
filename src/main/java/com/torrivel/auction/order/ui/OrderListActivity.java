/*
 * Shows the signed-in user's auction orders as a paged list filtered by status tabs, with
 * pull-to-refresh and load-more appending further pages. Every load goes through
 * getOrdersByStatus, which records the active status and fetches PAGE_SIZE orders starting at
 * offset; its callback replaces the list when offset is 0 and appends otherwise. Tab changes,
 * refresh, load-more, payment events and returning from another screen all funnel into that one
 * method. Each row's buttons carry the OrderModel as a tag and route clicks to the pay, logistics,
 * detail, customer-service or cancel-confirmation flows.
 */
package com.torrivel.auction.order.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrivel.auction.order.Constants;
import com.torrivel.auction.order.OrderApis;
import com.torrivel.auction.order.R;
import com.torrivel.auction.order.data.OrderModel;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.payshare.Events;
import com.torrivel.ui.BaseActivity;
import com.torrivel.ui.activity.WebActivity;
import com.torrivel.library.widgets.countdown.CountdownView;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.ui.util.UiHelper;

import java.util.Date;
import java.util.List;

import okhttp3.Request;

public class OrderListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Used both as the request's page length and as the adapter's load-more page size, so the two
     * stay in step.
     */
    private static final int PAGE_SIZE = 10;

    TabLayout mStatusTab;

    RecyclerView mRecyclerView;

    SwipeRefreshLayout mSwipeRefreshLayout;

    BaseQuickAdapter<OrderModel> mAdapter;

    /**
     * Index of the first order to request; 0 means the response replaces the list instead of being
     * appended.
     */
    private int offset = 0;
    /**
     * Tag of the selected tab, sent as the status filter; an empty value means the all-orders tab.
     */
    private String mCurrentStatus;
    /**
     * Server clock from the last non-empty response, used as "now" for payment countdowns; while
     * null the device clock is used instead.
     */
    private Date mServerTime;
    private long mServerTimeElapsed;
    /**
     * Taken from the launching intent and passed on to the payment screen; getExtras() must not be
     * null here or onCreate throws.
     */
    private String userPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);

        userPhone = getIntent().getExtras().getString("USER_PHONE");

        mStatusTab = (TabLayout) findViewById(R.id.status_tab);
        mRecyclerView = (RecyclerView) findViewById(R.id.list_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        initTabs();
        initAdapter();

        // The first tab is selected while being added, before the listener exists, so no selection
        // callback fires and the first page is requested directly.
        getOrdersByStatus(Constants.OrderStatus.ALL);
    }

    private void initTabs() {
        // Each tab's tag is the status string sent to the server; the all-orders tab uses an empty
        // tag, which convert checks with TextUtils.isEmpty.
        mStatusTab.addTab(mStatusTab.newTab().setText("全部").setTag(""), true);
        mStatusTab.addTab(mStatusTab.newTab().setText("待支付").setTag("waitforpay"));
        mStatusTab.addTab(mStatusTab.newTab().setText("待发货").setTag("paid"));
        mStatusTab.addTab(mStatusTab.newTab().setText("待收货").setTag("shipped"));
        mStatusTab.addTab(mStatusTab.newTab().setText("已完成").setTag("complete"));
        mStatusTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                getOrdersByStatus((String)tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // TabLayout calls onTabUnselected on the old tab before onTabSelected on the new
                // one, so offset is back at 0 and the list emptied before the new status is
                // fetched.
                offset = 0;
                mAdapter.clear();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initAdapter() {
        mAdapter = new BaseQuickAdapter<OrderModel>(this, R.layout.item_order_auction, null) {
            @Override
            protected void convert(BaseViewHolder holder, final OrderModel item) {
                // Rows are recycled, so every label and button is first hidden and rebound here;
                // otherwise a row could keep buttons shown for a previous order.
                holder.setText(R.id.title_text, item.getArtworkId().getName())
                      .setText(R.id.price_text, String.format("成交价: ¥%s", item.getPrice() + ""))
                      .setText(R.id.time_text, String.format("下单时间: %s", item.getCreateTime()))
                      .setImageUrl(R.id.order_img, R.drawable.img_goods, item.getArtworkId().getPics())
                      .setVisible(R.id.paid_label, false)
                      .setVisible(R.id.complete_label, false)
                      .setVisible(R.id.cancel_btn, false)
                      .setVisible(R.id.pay_btn, false)
                      .setVisible(R.id.logistic_btn, false)
                      .setVisible(R.id.service_btn, false)
                      .setVisible(R.id.after_service, false)
                      .setVisible(R.id.label_countdown, false)
                      .setTag(R.id.cancel_btn, item)
                      .setTag(R.id.pay_btn, item)
                      .setTag(R.id.logistic_btn, item)
                      .setTag(R.id.service_btn, item)
                      .setTag(R.id.after_service, item)
                      .setOnClickListener(R.id.cancel_btn, new OnItemChildClickListener())
                      .setOnClickListener(R.id.pay_btn, new OnItemChildClickListener())
                      .setOnClickListener(R.id.logistic_btn, new OnItemChildClickListener())
                      .setOnClickListener(R.id.service_btn, new OnItemChildClickListener())
                      .setOnClickListener(R.id.after_service, new OnItemChildClickListener());

                // This countdown block only runs on the all-orders tab; the block after it repeats
                // the same work for unpaid orders on any tab.
                if (TextUtils.isEmpty(mCurrentStatus)) {
                    if (item.isWaitForPay()) {
                        holder.setVisible(R.id.status_text, false);
                        Date startTime = DateTimeUtils.parser(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss");

                        if (startTime != null) {
                            holder.setVisible(R.id.label_countdown, true);
                            CountdownView cv = (CountdownView) holder.getView(R.id.order_countdown_text);
                            cv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                @Override
                                public void onEnd(CountdownView cv) {
                                    offset = 0;
                                    getOrdersByStatus(mCurrentStatus);
                                }
                            });

                            // 过期时间（下单后三天）
                            long deadline = startTime.getTime() + 259200000L;

                            // Remaining time is deadline minus "now": an order created at 10:00:00
                            // with server time 11:00:00 the same day leaves three days minus one
                            // hour.
                            long delta;
                            if (mServerTime == null) {
                                delta = deadline - System.currentTimeMillis();
                            } else {
                                delta = deadline - mServerTime.getTime() - (SystemClock.elapsedRealtime() - mServerTimeElapsed);
                            }

                            // An order already past its deadline starts the countdown at zero
                            // rather than a negative value.
                            if (delta < 0) {
                                delta = 0;
                            }

                            // When the countdown ends the current status is fetched again so the
                            // order's new state is shown.
                            cv.start(delta);
                        }
                    } else {
                        holder.setVisible(R.id.label_countdown, false);
                        holder.setVisible(R.id.status_text, true);
                    }
                } else {
                    holder.setVisible(R.id.status_text, false);
                }

                // The status text is set for every row but is then hidden again for unpaid orders,
                // which show the countdown instead.
                holder.setText(R.id.status_text, item.getStatusText());
                if (item.isWaitForPay()) {
                    holder.setVisible(R.id.pay_btn, true);
                    holder.setVisible(R.id.status_text, false);
                    Date startTime = DateTimeUtils.parser(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss");

                    if (startTime != null) {
                        holder.setVisible(R.id.label_countdown, true);
                        CountdownView cv = (CountdownView) holder.getView(R.id.order_countdown_text);
                        cv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                            @Override
                            public void onEnd(CountdownView cv) {
                                offset = 0;
                                getOrdersByStatus(mCurrentStatus);
                            }
                        });

                        // 过期时间（下单后三天）
                        long deadline = startTime.getTime() + 259200000L;

                        long delta;
                        if (mServerTime == null) {
                            delta = deadline - System.currentTimeMillis();
                        } else {
                            delta = deadline - mServerTime.getTime() - (SystemClock.elapsedRealtime() - mServerTimeElapsed);
                        }

                        if (delta < 0) {
                            delta = 0;
                        }

                        cv.start(delta);
                    }
                } else if (!item.isTimeout()) {
                    if (item.isPaid()) {
                        // 待发货
                        holder.setVisible(R.id.after_service, true);
                        holder.setVisible(R.id.paid_label, true);
                    } else if (item.isShipped()) {
                        // 待收货
                        holder.setVisible(R.id.after_service, true);
                        // The logistics button only appears once a delivery number exists, since
                        // LogisticsActivity receives this order.
                        if(!StringUtils.isEmpty(item.getDeliver_no())) {
                            holder.setVisible(R.id.logistic_btn, true);
                        }
                    } else {
                        holder.setText(R.id.complete_label, item.getStatusText());
                        holder.setVisible(R.id.complete_label, true);
                        holder.setVisible(R.id.after_service, true);
                        if(!StringUtils.isEmpty(item.getDeliver_no())) {
                            holder.setVisible(R.id.logistic_btn, true);
                        }
                    }
                }
            }
        };

        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter item at the clicked position decides the action; a null item is
                // ignored.
                OrderModel order = (OrderModel)adapter.getItem(position);
                if (order != null) {
                    int viewId = view.getId();
                    if(viewId == R.id.after_service){
                        WebActivity.startWithUrl(OrderListActivity.this, "联系客服", "http://m.auction.example/Singlepage/aboutus");
                    }else if(viewId == R.id.logistic_btn){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ORDER_INFO", order);
                        go(LogisticsActivity.class, bundle);
                    }else if(viewId == R.id.cancel_btn){
                        // The order's index in the adapter data is handed to the dialog, which
                        // reads the order back by that index when confirmed.
                        int index = mAdapter.getData().indexOf(order);
                        showConfirm(index);
                    }else if(viewId == R.id.pay_btn){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ORDER_INFO", order);
                        bundle.putString("USER_PHONE", userPhone);
                        go(OrderPayActivity.class,bundle);
                    }
                }
            }
        });
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                OrderModel order = mAdapter.getItem(position);
                bundle.putSerializable("ORDER_INFO", order);

                // Unpaid and timed-out orders open the payment screen, which also needs the phone
                // number; all other orders open the detail screen.
                if (order.isWaitForPay()||order.isTimeout()) {
                    bundle.putString("USER_PHONE", userPhone);
                    go(OrderPayActivity.class, bundle);
                } else {
                    go(OrderDetailActivity.class, bundle);
                }
            }
        });

        // 布局完成后再设置空视图，以便获取标签栏位置
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        View emptyView = LayoutInflater.from(OrderListActivity.this).inflate(R.layout.empty_order, null);
                        // The empty view takes the screen height below the tab bar minus a further
                        // 100.
                        int height = UiHelper.getScreenHeight(OrderListActivity.this) - mStatusTab.getBottom() - 100;

                        emptyView.setLayoutParams(new ViewGroup.LayoutParams(UiHelper.getScreenWidth(OrderListActivity.this), height));
                        mAdapter.setEmptyView(emptyView);
                        // Kept hidden until a response shows that the first page is empty.
                        mAdapter.getEmptyView().setVisibility(View.GONE);
                    }
                });
            }
        });

        mAdapter.openLoadAnimation(3);
        // 加载更多
        mAdapter.setOnLoadMoreListener(this);
        // Load-more is enabled with PAGE_SIZE, and reaching the list's end calls
        // onLoadMoreRequested.
        mAdapter.openLoadMore(PAGE_SIZE, true);

        mRecyclerView.setAdapter(mAdapter);
    }

    private void showNone() {
    }

    private void getOrdersByStatus(String status) {
        showLoading();

        // Stored before the request so refresh, load-more and events reuse the same filter.
        mCurrentStatus = status;

        // The offset field is read as-is, so callers set it before calling; tab switches and
        // refresh reset it, load-more advances it.
        OrderApis.orders(offset, PAGE_SIZE, status, new GsonRespCallback<DataResp<List<OrderModel>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast(R.string.text_request_fail);
                // 停止刷新
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.notifyDataChangedAfterLoadMore(false);
                if (offset > 0) {
                    offset -= PAGE_SIZE;
                }
            }

            @Override
            public void onResp(DataResp<List<OrderModel>> dataResp) {
                List<OrderModel> data = dataResp.datalist;

                List<OrderModel> adapterData = mAdapter.getData();
                int size = adapterData.size();

                // An empty page ends load-more and stops the refresh spinner.
                if (data == null || data.size() == 0) {
                    mAdapter.notifyDataChangedAfterLoadMore(false);

                    // 停止刷新
                    mSwipeRefreshLayout.setRefreshing(false);

                    if (offset == 0) {
                        // 首次获取, 表示此状态下没有订单
                        adapterData.clear();
                        // The row count taken before clearing tells the adapter how many rows went
                        // away.
                        mAdapter.notifyItemRangeRemoved(0, size);

                        mAdapter.getEmptyView().setVisibility(View.VISIBLE);
                    }
                } else {
                    // Only a non-empty response updates the server time used by the countdowns.
                    mServerTime = dataResp.serverTime;
                    mServerTimeElapsed = SystemClock.elapsedRealtime();

                    // A first page replaces the old rows; later pages are appended after them.
                    if (offset == 0) {
                        // 停止刷新
                        mSwipeRefreshLayout.setRefreshing(false);
                        adapterData.clear();
                    }

                    // 添加数据
                    adapterData.addAll(data);
                    // Passing true tells the adapter that further pages may still follow.
                    mAdapter.notifyDataChangedAfterLoadMore(true);

                    mAdapter.getEmptyView().setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected boolean isBindEvents() {
        return true;
    }


    /**
     * Takes an index into the adapter data; confirming passes it to cancelOrder, cancelling only
     * closes the dialog.
     */
    private void showConfirm(final int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认要删除该订单吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelOrder(position);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Reads the order at the given index and sends its id to the cancel API; the outcome is only
     * reported by a toast.
     */
    private void cancelOrder(int position){
        OrderModel order = mAdapter.getItem(position);
        OrderApis.cancelOrder(order.getOrderId(), new GsonRespCallback<DataResp<Void>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("删除订单失败");
            }

            @Override
            public void onResp(DataResp<Void> dataResp) {
                showToast("删除订单成功");
            }
        });
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // With offset back at 0 the response replaces the list instead of being appended.
        offset = 0;
        getOrdersByStatus(mCurrentStatus);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMoreRequested() {
        // Offset advances one page at a time, 0, 10, 20, so each request asks for the next ten
        // orders.
        offset += PAGE_SIZE;
        getOrdersByStatus(mCurrentStatus);
    }

    /**
     * On a successful payment the current status is reloaded from the first page; other event
     * values are ignored.
     */
    public void onEventMainThread(Events.PayEvent event) {
        switch (event) {
            case SUCCESS:
                // 支付成功
                offset = 0;
                getOrdersByStatus(mCurrentStatus);
                break;

            default:
                break;
        }
    }

    /**
     * Same reload as the PayEvent handler, for a successful balance payment.
     */
    public void onEventMainThread(Events.BalancePayEvent event) {
        switch (event) {
            case SUCCESS:
                // 余额支付成功
                offset = 0;
                getOrdersByStatus(mCurrentStatus);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code CODE_DETAIL triggers a reload, whatever the result code is.
        if (requestCode == Constants.Codes.CODE_DETAIL) {
            offset = 0;
            getOrdersByStatus(mCurrentStatus);
        }
    }
}

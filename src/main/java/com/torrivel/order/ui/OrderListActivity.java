/*
 * Shows the signed-in user's orders as a paged, pull-to-refresh list that can be filtered by order
 * status (tabs) and by order type (a popup menu). Every load goes through getOrdersByStatus, which
 * records the chosen status and type and asks OrderApis for one page starting at offset. Refresh,
 * tab changes, pay events and activity results reset or reuse that shared offset. When offset is 0
 * the response replaces the adapter's data; for any other offset it is appended. Row buttons and
 * row clicks read the bound OrderListResp and open payment, logistics, detail or customer-service
 * screens, or cancel the order after a confirm dialog.
 */
package com.torrivel.order.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrivel.lib.http.BaseResp;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.order.Constants;
import com.torrivel.order.OrderApis;
import com.torrivel.order.R;
import com.torrivel.order.data.OrderListResp;
import com.torrivel.order.event.Events;
import com.torrivel.ui.BaseActivity;
import com.torrivel.library.widgets.countdown.CountdownView;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.ui.util.UiHelper;

import io.rong.imkit.RongIM;

import java.util.Date;
import java.util.List;

import okhttp3.Request;

/**
 * Serves as its own pull-to-refresh listener and as the adapter's load-more listener, so both
 * gestures end in getOrdersByStatus.
 */
public class OrderListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Number of orders asked for per request, and also the step by which offset advances on each
     * load-more.
     */
    private static final int PAGE_SIZE = 10;
    TabLayout mStatusTab;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;

    ImageButton goBack;
    LinearLayout orderCategory;
    TextView categoryText;
    ImageButton categoryBtn;

    BaseQuickAdapter<OrderListResp> mAdapter;
    /**
     * Index of the first order in the next request; 0 marks a first-page load, which clears the
     * list instead of appending to it.
     */
    private int offset = 0;
    /**
     * Status tag sent to the server; null or empty means all statuses. It also decides which tab
     * starts selected and whether rows show their status text.
     */
    private String mCurrentStatus;
    private String mCurrentType = Constants.OrderType.ALL;
    private String userPhone;
    /**
     * Server time taken from the last non-empty response; it is the reference point for auction
     * payment countdowns.
     */
    private Date mServerTime;
    private long mServerTimeElapsed;
    private PopupWindow categoryPopupWindow;
    /**
     * Screen width in pixels, used to make the category popup half the screen wide.
     */
    protected int mScreenWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // The launching intent must carry extras, because getExtras would return null otherwise
        // and the next line would throw.
        Bundle ex = getIntent().getExtras();
        userPhone = ex.getString("USER_PHONE");
        mCurrentStatus = ex.getString("ORDER_STATUS");
        //设置屏幕宽高
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;//获取屏幕分辨率宽度
        mStatusTab = (TabLayout) findViewById(R.id.status_tab);
        mRecyclerView = (RecyclerView) findViewById(R.id.list_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        goBack = (ImageButton) findViewById(R.id.return_back);
        orderCategory = (LinearLayout) findViewById(R.id.order_category);
        categoryText = (TextView) findViewById(R.id.category_text);
        categoryBtn = (ImageButton) findViewById(R.id.category_btn);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        orderCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(orderCategory);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Tabs and adapter are built before the first fetch, because the response handler writes
        // into mAdapter.
        initTabs();
        initAdapter();
        getOrdersByStatus(mCurrentStatus, mCurrentType);
    }

    /**
     * Adds the five status tabs; each tag is the status string passed to the server, with an empty
     * tag for all orders. Only the tab whose tag equals mCurrentStatus is added as selected.
     */
    private void initTabs() {
        if (StringUtils.isEmpty(mCurrentStatus)) {
            mStatusTab.addTab(mStatusTab.newTab().setText("全部").setTag(""), true); //方法接收CharSequence参数
        }else{
            mStatusTab.addTab(mStatusTab.newTab().setText("全部").setTag(""), false);
        }
        if ("waitforpay".equals(mCurrentStatus)) {
            mStatusTab.addTab(mStatusTab.newTab().setText("待支付").setTag("waitforpay"), true);
        } else{
            mStatusTab.addTab(mStatusTab.newTab().setText("待支付").setTag("waitforpay"), false);
        }
        if ("paid".equals(mCurrentStatus)) {
            mStatusTab.addTab(mStatusTab.newTab().setText("待发货").setTag("paid"), true);
        } else{
            mStatusTab.addTab(mStatusTab.newTab().setText("待发货").setTag("paid"), false);
        }
        if ("shipped".equals(mCurrentStatus)) {
            mStatusTab.addTab(mStatusTab.newTab().setText("待收货").setTag("shipped"), true);
        } else{
            mStatusTab.addTab(mStatusTab.newTab().setText("待收货").setTag("shipped"), false);
        }
        if ("complete".equals(mCurrentStatus)) {
            mStatusTab.addTab(mStatusTab.newTab().setText("已完成").setTag("complete"), true);
        } else{
            mStatusTab.addTab(mStatusTab.newTab().setText("已完成").setTag("complete"), false);
        }
        // The listener is attached only after the tabs exist, so the initial selection fires no
        // callback and onCreate makes the first fetch itself.
        mStatusTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                getOrdersByStatus((String)tab.getTag(), mCurrentType);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // TabLayout reports the old tab as unselected before the new one as selected, so
                // offset and the list are cleared before onTabSelected fetches page one of the new
                // status.
                offset = 0;
                mAdapter.clear();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initAdapter() {
        // Row views are recycled, so convert first hides every optional label and button, then
        // turns on only the ones this item's state needs. Each button carries the item as its tag.
        mAdapter = new BaseQuickAdapter<OrderListResp>(this, R.layout.item_order, null) {
            @Override
            protected void convert(BaseViewHolder holder, final OrderListResp item) {
                holder.setText(R.id.title_text, item.name)
                        .setText(R.id.price_text, String.format("成交价: ¥%.2f", item.price))
                        .setText(R.id.time_text, String.format("下单时间: %s", item.createTime))
                        .setImageUrl(R.id.order_img, R.drawable.img_goods, item.imgUrl)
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
                        .setOnClickListener(R.id.after_service, new OnItemChildClickListener())
                ;
                // The status text appears only in the unfiltered list, because inside a status tab
                // every row would show the same status.
                if (TextUtils.isEmpty(mCurrentStatus)) {
                    holder.setVisible(R.id.status_text, true);
                } else {
                    holder.setVisible(R.id.status_text, false);
                }
                holder.setText(R.id.status_text, item.getStatusText());
                if (item.isWaitForPay()) {
                    // Unpaid auction orders get a payment countdown instead of a cancel button.
                    // Other unpaid orders show their status and a cancel button. Both kinds show
                    // the pay button.
                    if (item.type.equals("auction")) {
                        holder.setVisible(R.id.status_text, false);
                        holder.setVisible(R.id.cancel_btn, false);
                        // If createTime cannot be parsed, no countdown is shown, but the pay
                        // button still is.
                        Date d = DateTimeUtils.parser(item.createTime, "yyyy-MM-dd HH:mm:ss");
                        if (d != null) {
                            holder.setVisible(R.id.label_countdown, true);
                            CountdownView cv = (CountdownView) holder.getView(R.id.order_countdown_text);
                            // When the countdown reaches zero, the list reloads from the first page
                            // with the current status and type, so the expired order shows its new state.
                            cv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                @Override
                                public void onEnd(CountdownView cv) {
                                    offset = 0;
                                    getOrdersByStatus(mCurrentStatus, mCurrentType);
                                }
                            });
                            // auction orders must be paid within 72 hours of creation
                            long deadline = d.getTime() + 1000 * 60 * 60 * 72;
                            long lastTime;
                            // The device clock is used only until a response has supplied a server
                            // time. If the server time is 09:00 on day 4 and the deadline is 10:00
                            // on day 4, lastTime is 3,600,000 ms.
                            if (mServerTime == null) {
                                lastTime = deadline - System.currentTimeMillis();
                            } else {
                                lastTime = deadline - mServerTime.getTime() - (SystemClock.elapsedRealtime() - mServerTimeElapsed);
                            }
                            // An overdue deadline gives a negative difference, so it is clamped to
                            // 0 and the countdown starts already finished.
                            if (lastTime < 0) lastTime = 0;
                            cv.start(lastTime);

                        }
                    } else {
                        holder.setVisible(R.id.status_text, true);
                        holder.setVisible(R.id.cancel_btn, true);
                    }
                    holder.setVisible(R.id.pay_btn, true);
                } else if (item.isTimeout()) {
                    // timed-out orders show no actions
                } else {
                    // Paid orders show the paid label and after-service. Shipped orders show
                    // after-service and the logistics button. Any other status falls into the last
                    // branch, which shows the status as a completed label.
                    if (item.isPaid()) {
                        holder.setVisible(R.id.after_service, true);
                        holder.setVisible(R.id.paid_label, true);
                    } else if (item.isShipped()) {
                        holder.setVisible(R.id.after_service, true);
                        holder.setVisible(R.id.logistic_btn, true);
                    } else {
                        holder.setText(R.id.complete_label, item.getStatusText());
                        holder.setVisible(R.id.complete_label, true);
                        holder.setVisible(R.id.after_service, true);
                        // Logistics are offered for such orders only when a delivery number
                        // exists.
                        if (!StringUtils.isEmpty(item.deliverNo)) {
                            holder.setVisible(R.id.logistic_btn, true);
                        }
                    }
                }
            }
        };
        // Child clicks take the order from the view's tag set in convert, not from the position,
        // so a button always acts on the order it was bound to.
        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OrderListResp item = (OrderListResp) view.getTag();
                if (item != null) {
                    int viewId = view.getId();
                    if (viewId == R.id.after_service) {
                        RongIM.getInstance().startCustomerServiceChat(OrderListActivity.this, "YOUR_KEFU_ID", "在线客服");
                    } else if (viewId == R.id.logistic_btn) {
                        Bundle extra = new Bundle();
                        extra.putString("DATA", item.deliverNo);
                        extra.putString("URL", item.imgUrl);
                        go(LogisticsActivity.class, extra);
                    } else if (viewId == R.id.cancel_btn) {
                        // The cancel path looks up the item's current index in the adapter data,
                        // because cancelOrder later works by position.
                        int index = mAdapter.getData().indexOf(item);
                        showConfirm(index);
                    } else if (viewId == R.id.pay_btn) {
                        Bundle extra = new Bundle();
                        extra.putSerializable("ORDER_INFO", item);
                        extra.putString("USER_PHONE", userPhone);
                        go(PayCenterActivity.class, extra);
                    }
                }
            }
        });
        // Row clicks open a detail screen chosen by status; timed-out orders and any status not
        // listed open nothing.
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle extra = new Bundle();
                OrderListResp rs = mAdapter.getItem(position);
                extra.putSerializable("ORDER_INFO", rs);
                extra.putString("USER_PHONE", userPhone);
                if (rs.isWaitForPay()) {
                    go(OrderWaitPayActivity.class, extra);
                } else if (rs.isPaid()) {
                    go(OrderWaitDeliverActivity.class, extra);
                } else if (rs.isShipped()) {
                    go(OrderWaitReceiveActivity.class, extra);
                } else if(rs.isComplete()) {
                    go(OrderFinishActivity.class, extra);
                }

            }
        });
        // The empty view is built two posts later, so the layout has run and
        // mStatusTab.getBottom() holds a real value. For example, a screen height of 1920 with a
        // tab bottom of 300 gives a height of 1920 − 300 − 100 = 1520 px.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        View v = LayoutInflater.from(OrderListActivity.this).inflate(R.layout.empty_order, null);
                        int height = UiHelper.getScreenHeight(OrderListActivity.this) - mStatusTab.getBottom() - 100;
                        v.setLayoutParams(new ViewGroup.LayoutParams(UiHelper.getScreenWidth(OrderListActivity.this), height));
                        mAdapter.setEmptyView(v);
                        // The empty view starts hidden, so it cannot flash before the first
                        // response arrives.
                        mAdapter.getEmptyView().setVisibility(View.GONE);
                    }
                });
            }
        });
        mAdapter.openLoadAnimation(3);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.openLoadMore(PAGE_SIZE, true);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Records status and type first, so refresh, load-more, events and the countdown reuse them.
     * The page requested is the current value of offset.
     */
    private void getOrdersByStatus(String status, String type) {
        showLoading();
        mCurrentStatus = status;
        mCurrentType = type;
        // The request passes through whatever offset the caller left. Callers that want page one
        // must reset offset before calling.
        OrderApis.newOrders(offset, PAGE_SIZE,status, type,new GsonRespCallback<DataResp<List<OrderListResp>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                hideLoading();
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.notifyDataChangedAfterLoadMore(false);
                showToast(R.string.text_request_fail);
            }

            @Override
            public void onResp(DataResp<List<OrderListResp>> dataResp) {
                hideLoading();
                List<OrderListResp> datalist = dataResp.datalist;
                List<OrderListResp> mAdapterDataList = mAdapter.getData();
                // The old row count is taken before clearing, so notifyItemRangeRemoved is told
                // how many rows went away.
                int removeSize = mAdapterDataList.size();
                // An empty page ends load-more. Only on a first-page load does it also clear the
                // list and show the empty view.
                if (datalist == null || datalist.size() == 0) {
                    mAdapter.notifyDataChangedAfterLoadMore(false);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (offset == 0) { //没有数据返回，空页面
                        // 当前页无数据
                        mAdapterDataList.clear();
                        mAdapter.notifyItemRangeRemoved(0, removeSize);
                        if (mAdapter.getEmptyView() != null) {
                            mAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // The server time is refreshed only by non-empty responses, so countdowns keep
                    // the last known value otherwise.
                    mServerTime = dataResp.serverTime;
                    mServerTimeElapsed = SystemClock.elapsedRealtime();
                    // For offset 0 the new page replaces the old rows; for later offsets it is
                    // appended after them.
                    if (offset == 0) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapterDataList.clear();
                        mAdapter.notifyItemRangeRemoved(0, removeSize);
                    }
                    mAdapterDataList.addAll(datalist);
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
        return true;
    }

    /**
     * A refresh event reloads from the first page under the current filters.
     */
    public void onEvent(Events.RefreshEvent event) {
        onRefresh();
    }

    /**
     * The order is captured when the dialog opens, and cancelOrder runs on its current position
     * only if the user confirms.
     */
    private void showConfirm(final int position) {
        final OrderListResp item = mAdapter.getItem(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认要删除该订单吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                int index = mAdapter.getData().indexOf(item);
                if (index >= 0) cancelOrder(index);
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

    private void cancelOrder(final int position) {
        final OrderListResp item = mAdapter.getItem(position);
        // The row is removed only after the server answers; a failure leaves the list unchanged
        // and shows a toast.
        OrderApis.cancelOrder(item.orderId, new GsonRespCallback<BaseResp>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("删除失败");
            }

            @Override
            public void onResp(BaseResp dataResp) {
                showToast("删除成功");
                int index = mAdapter.getData().indexOf(item);
                if (index >= 0) mAdapter.remove(index);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts at the first page, so the response replaces the list.
        offset = 0;
        getOrdersByStatus(mCurrentStatus, mCurrentType);
    }

    @Override
    public void onLoadMoreRequested() {
        // Each load-more moves offset forward by one page before fetching, so offsets run 0, 10,
        // 20 and so on.
        offset += PAGE_SIZE;
        getOrdersByStatus(mCurrentStatus, mCurrentType);
    }

    /**
     * A successful payment reloads the list from the first page with the current filters; every
     * other pay result is ignored.
     */
    public void onEventMainThread(com.torrivel.payshare.Events.PayEvent event) {
        switch (event) {
            case SUCCESS:
                offset = 0;
                getOrdersByStatus(mCurrentStatus, mCurrentType);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(com.torrivel.payshare.Events.BalancePayEvent event) {
        switch (event) {
            case SUCCESS:
                offset = 0;
                getOrdersByStatus(mCurrentStatus, mCurrentType);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code CODE_DETAIL triggers a reload; every other result is ignored.
        switch (requestCode) {
            case Constants.Codes.CODE_DETAIL:
                offset = 0;
                getOrdersByStatus(mCurrentStatus, mCurrentType);
                break;
        }
    }


    //显示分类弹出框
    private void showPopupWindow(View parent) {
        categoryBtn.setImageResource(R.drawable.drop_down_btn_v312);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.order_category_pop, null);
        categoryPopupWindow = new PopupWindow(contentView, mScreenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        categoryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                categoryBtn.setImageResource(R.drawable.pull_down_btn_v312);
                categoryPopupWindow.dismiss();
            }
        });
        categoryPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        categoryPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        categoryPopupWindow.setFocusable(true);
        categoryPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup.
        categoryPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Centres the popup under the category control. For example, on a 1080 px screen the popup
        // is 540 wide; with a 200 px control, xPos = −270 + 100 = −170.
        int xPos = -categoryPopupWindow.getWidth() / 2 + orderCategory.getWidth() / 2;
        categoryPopupWindow.showAsDropDown(parent, xPos, -20);
    }

    /**
     * Takes a view from the popup and dismisses the popup, so it needs showPopupWindow to have run
     * first. It then sets the label and type and reloads with the current status.
     */
    public void filter(View view) {
        categoryPopupWindow.dismiss();
        int viewId = view.getId();
        if (viewId == R.id.filter_all) {
            categoryText.setText("全部订单");
            mCurrentType = Constants.OrderType.ALL;
        } else if (viewId == R.id.filter_auction) {
            categoryText.setText("拍品订单");
            mCurrentType = "auction";
        } else if (viewId == R.id.filter_mall) {
            categoryText.setText("商城订单");
            mCurrentType = "mall";
        } else if (viewId == R.id.filter_themeBuy) {
            categoryText.setText("专题购订单");
            mCurrentType = "special";
        } else if (viewId == R.id.filter_sale) {
            categoryText.setText("今日特价订单");
            mCurrentType = "bargain";
        }
        offset = 0;
        getOrdersByStatus(mCurrentStatus, mCurrentType);
    }
}

/*
 * Shows two paged message lists, notices and trade messages, on one screen with a tab header for
 * each, and only one list's refresh layout is visible at a time. isNotice records which list is
 * active. Tapping a header, pulling to refresh or reaching the end of a list all route to
 * getNoticeList or getTradeList. Those post the shared offset and PAGE_SIZE to the same endpoint
 * with different act values. The response callbacks replace the adapter data when offset is 0,
 * append otherwise, and fall back to showEmpty when a first page comes back empty. Because offset
 * is shared, each tab switch resets it to 0 before fetching.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.order.data.OrderListResp;
import com.torrivel.order.ui.LogisticsActivity;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.ui.recycler.adapter.SpaceItemDecoration;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.NoticeMessageResp;
import com.torrivel.yipai.biz.v2.resp.TradeMessageResp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MessageActivity extends BaseToolbarActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @Bind(R.id.notice_icon)
    ImageView noticeIcon;
    @Bind(R.id.trade_icon)
    ImageView tradeIcon;
    @Bind(R.id.notice_list)
    RecyclerView noticeList;
    @Bind(R.id.trade_list)
    RecyclerView tradeList;
    @Bind(R.id.empty_text)
    ImageView emptyText;

    /**
     * Both adapters are created with no initial data in initViewsAndEvents, and the fetch
     * callbacks fill and clear their lists.
     */
    BaseQuickAdapter<NoticeMessageResp> noticeAdapter;
    BaseQuickAdapter<TradeMessageResp> tradeAdapter;
    @Bind(R.id.swipe_refresh_layout1)
    SwipeRefreshLayout swipeRefreshLayout1;
    @Bind(R.id.swipe_refresh_layout2)
    SwipeRefreshLayout swipeRefreshLayout2;

    /**
     * Start index of the next page for whichever list is active. 0 means a fresh first page, and
     * onLoadMoreRequested grows it by PAGE_SIZE, so successive pages request offsets 0, 10, 20.
     */
    private int offset = 0;
    private static final int PAGE_SIZE = 10;
    /**
     * Selects which fetch onRefresh and onLoadMoreRequested call. Only onClick sets it, and it
     * starts on the notice tab.
     */
    private boolean isNotice = true;

    /**
     * Makes both refresh layouts report to this activity and builds each list's adapter with its
     * row binding, click action and load-more hook. It then loads the first notice page and shows
     * the notice tab. Both layouts and both adapters share onRefresh and onLoadMoreRequested,
     * which pick the list by isNotice.
     */
    @Override
    protected void initViewsAndEvents() {
        setCenterTitle("消息");

        swipeRefreshLayout1.setOnRefreshListener(this);
        swipeRefreshLayout2.setOnRefreshListener(this);
        swipeRefreshLayout1.setColorSchemeColors(ContextCompat
                .getColor(this, R.color.colorPrimary));
        swipeRefreshLayout2.setColorSchemeColors(ContextCompat
                .getColor(this, R.color.colorPrimary));

        noticeList.setLayoutManager(new LinearLayoutManager(this));
        tradeList.setLayoutManager(new LinearLayoutManager(this));
        tradeAdapter = new BaseQuickAdapter<TradeMessageResp>(MessageActivity.this,
                R.layout.item_trade_message, null) {
            @Override
            protected void convert(BaseViewHolder helper, TradeMessageResp item) {
                helper.setText(R.id.receive_time, item.time);
                helper.setText(R.id.order_status, item.getOrderStatus());
                helper.setImageUrl(R.id.order_img, item.img);
                helper.setText(R.id.order_title, item.getTitle());
                helper.setText(R.id.order_num, "订单编号：" + item.ordersn);
            }
        };
        tradeAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the image URL and order id are forwarded. The OrderListResp just holds the
                // two values that go to LogisticsActivity as DATA and URL.
                TradeMessageResp item = tradeAdapter.getItem(position);
                OrderListResp orderInfo = new OrderListResp();
                orderInfo.imgUrl=item.img;
                orderInfo.orderId=item.ordersn;
                Bundle bd = new Bundle();
                bd.putString("DATA", orderInfo.orderId);
                bd.putString("URL", orderInfo.imgUrl);
                go(LogisticsActivity.class, bd);
            }
        });
        tradeAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        tradeAdapter.setOnLoadMoreListener(this);
        tradeAdapter.openLoadMore(PAGE_SIZE - 1, true);
        tradeList.setAdapter(tradeAdapter);

        tradeList.addItemDecoration(new SpaceItemDecoration(0,10,0,10));

        noticeAdapter = new BaseQuickAdapter<NoticeMessageResp>(MessageActivity.this,
                R.layout.item_notice_message, null) {
            @Override
            protected void convert(BaseViewHolder helper, NoticeMessageResp item) {
                helper.setText(R.id.receive_time, item.time);
                helper.setText(R.id.title, item.title);
                helper.setText(R.id.message_time, item.date);
                // An empty summary or image hides that view instead of leaving a blank slot.
                // Visibility is set in both branches because rows are recycled and may still carry
                // a previous item's state.
                if (StringUtils.isEmpty(item.summary)) {
                    helper.setVisible(R.id.message_desc, false);
                } else {
                    helper.setVisible(R.id.message_desc, true);
                    helper.setText(R.id.message_desc, item.summary);
                }

                if (StringUtils.isEmpty(item.img)) {
                    helper.setVisible(R.id.message_cover, false);
                } else {
                    helper.setVisible(R.id.message_cover, true);
                    helper.setImageUrl(R.id.message_cover, item.img);
                }

                // For style 1 the divider and read-more views are hidden. The click listener below
                // opens the detail screen only for styles above 1.
                if (item.style == 1) {
                    helper.setVisible(R.id.divider, false);
                    helper.setVisible(R.id.read_more, false);
                } else {
                    helper.setVisible(R.id.divider, true);
                    helper.setVisible(R.id.read_more, true);
                }
            }
        };
        noticeAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NoticeMessageResp item = noticeAdapter.getItem(position);
                // The id goes under KEY_PUSH_MESSAGE, the key MessageDetailActivity reads. A tap
                // on a lower style does nothing.
                if (item.style > 1) {
                    Bundle bd = new Bundle();
                    bd.putInt("KEY_PUSH_MESSAGE", item.id);
                    go(MessageDetailActivity.class, bd);
                }
            }
        });
        noticeAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        noticeAdapter.setOnLoadMoreListener(this);
        noticeAdapter.openLoadMore(PAGE_SIZE - 1, true);
        noticeList.setAdapter(noticeAdapter);

        noticeList.addItemDecoration(new SpaceItemDecoration(0,10,0,10));

        // offset and isNotice still hold their initial 0 and true here, so this loads the first
        // notice page.
        getNoticeList();

        noticeIcon.setEnabled(true);
        tradeIcon.setEnabled(false);
        swipeRefreshLayout1.setVisibility(View.VISIBLE);
        swipeRefreshLayout2.setVisibility(View.GONE);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_message;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    /**
     * Switching tabs swaps the enabled state of the two icons and the visible refresh layout, and
     * sets isNotice. It then refetches the chosen list from offset 0, dropping any paging progress
     * the other tab had made.
     */
    @OnClick({R.id.notice_part, R.id.order_part})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notice_part:
                isNotice = true;
                noticeIcon.setEnabled(true);
                tradeIcon.setEnabled(false);
                swipeRefreshLayout1.setVisibility(View.VISIBLE);
                swipeRefreshLayout2.setVisibility(View.GONE);
                offset = 0;
                getNoticeList();
                break;
            case R.id.order_part:
                isNotice = false;
                noticeIcon.setEnabled(false);
                tradeIcon.setEnabled(true);
                swipeRefreshLayout2.setVisibility(View.VISIBLE);
                swipeRefreshLayout1.setVisibility(View.GONE);
                offset = 0;
                getTradeList();
                break;
        }
    }

    /**
     * Posts act news_newsList with offset and max as strings, e.g. the second page sends offset=10
     * and max=10. The callback reads offset when the response arrives, not when the request was
     * sent.
     */
    public void getNoticeList() {
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setUrl("http://api.shop.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "news_newsList");
        params.put("offset", "" + offset);
        params.put("max", "" + PAGE_SIZE);

        requestEntity.setData(params);

        HttpClient.getInst().post(requestEntity, new GsonRespCallback<DataResp<List<NoticeMessageResp>>>() {
            // On failure the spinner is stopped, the adapter's load-more state is ended with false
            // and a load-failed toast is shown. The rows already shown stay.
            @Override
            protected void onFail(Request request, Exception e) {
                if (swipeRefreshLayout1 != null) {
                    swipeRefreshLayout1.setRefreshing(false);
                }
                noticeAdapter.notifyDataChangedAfterLoadMore(false);
                Toast.makeText(MessageActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResp(DataResp<List<NoticeMessageResp>> baseResp) {
                List<NoticeMessageResp> records = noticeAdapter.getData();
                int count = records.size();
                // For a first page the old rows are cleared and their count is reported removed
                // before the new ones are added, so a refresh replaces the list instead of
                // appending. For example, 7 shown rows are removed and then the new page is added.
                if (offset == 0 && swipeRefreshLayout1 != null) {
                    swipeRefreshLayout1.setRefreshing(false);
                    records.clear();
                    noticeAdapter.notifyItemRangeRemoved(0, count);
                }

                // A missing or empty page ends loading with false. Only on the first page does
                // showEmpty replace both lists with the empty view, so an empty later page keeps
                // the rows already shown.
                if (baseResp.datalist == null || baseResp.datalist.size() == 0) {
                    noticeAdapter.notifyDataChangedAfterLoadMore(false);
                    swipeRefreshLayout1.setRefreshing(false);

                    if (offset == 0) {
                        showEmpty();
                    }
                } else {
                    // The list is made visible again and the empty view hidden because an earlier
                    // empty first page may have hidden them through showEmpty.
                    if (baseResp.datalist != null && baseResp.datalist.size() != 0) {
                        swipeRefreshLayout1.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                        records.addAll(baseResp.datalist);
                        noticeAdapter.notifyDataChangedAfterLoadMore(true);
                    }
                }
            }
        });
    }

    /**
     * Same flow as getNoticeList against act news_newsOrderList, driving tradeAdapter and
     * swipeRefreshLayout2 instead.
     */
    public void getTradeList() {
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setUrl("http://api.shop.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "news_newsOrderList");
        params.put("offset", "" + offset);
        params.put("max", "" + PAGE_SIZE);

        requestEntity.setData(params);

        HttpClient.getInst().post(requestEntity, new GsonRespCallback<DataResp<List<TradeMessageResp>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                if (swipeRefreshLayout2 != null) {
                    swipeRefreshLayout2.setRefreshing(false);
                }
                tradeAdapter.notifyDataChangedAfterLoadMore(false);
                Toast.makeText(MessageActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResp(DataResp<List<TradeMessageResp>> baseResp) {
                List<TradeMessageResp> records = tradeAdapter.getData();
                int count = records.size();
                if (offset == 0 && swipeRefreshLayout2 != null) {
                    swipeRefreshLayout2.setRefreshing(false);
                    records.clear();
                    tradeAdapter.notifyItemRangeRemoved(0, count);
                }

                if (baseResp.datalist == null || baseResp.datalist.size() == 0) {
                    tradeAdapter.notifyDataChangedAfterLoadMore(false);
                    swipeRefreshLayout2.setRefreshing(false);

                    if (offset == 0) {
                        showEmpty();
                    }
                } else {
                    if (baseResp.datalist != null && baseResp.datalist.size() != 0) {
                        swipeRefreshLayout2.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                        records.addAll(baseResp.datalist);
                        tradeAdapter.notifyDataChangedAfterLoadMore(true);
                    }
                }
            }
        });
    }

    /**
     * Hides both refresh layouts, not only the active one, so the empty view stands alone. The
     * next non-empty response shows its own layout again.
     */
    private void showEmpty() {
        swipeRefreshLayout1.setVisibility(View.GONE);
        swipeRefreshLayout2.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * Pull-to-refresh on either layout restarts the active list from offset 0.
     */
    @Override
    public void onRefresh() {
        offset = 0;
        if (isNotice) {
            getNoticeList();
        } else {
            getTradeList();
        }
    }

    /**
     * Advances offset by one page before fetching, e.g. after the first page offset goes from 0 to
     * 10, so the request starts at index 10. A failed request leaves offset at the advanced value.
     */
    @Override
    public void onLoadMoreRequested() {
        offset += PAGE_SIZE;
        if (isNotice) {
            getNoticeList();
        } else {
            getTradeList();
        }
    }
}

/*
 * Shows a paged list of deposit transactions, each row with a name, a time and a signed amount.
 * Pages of MAX items are fetched by offset through ApiClient. Pull-to-refresh resets the offset to
 * 0, and the adapter's load-more callback advances it by MAX before each fetch. The shared offset
 * field then decides in the response callback whether a page replaces the list (offset 0) or is
 * appended to it. An empty-state view sized to the screen is attached after the window has
 * started.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.squareup.okhttp.Request;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.DepositDetailResp;

import java.io.IOException;
import java.util.List;

public class DepositDetailActivity extends BaseToolbarActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Page size, sent as the request limit and also used as the step between offsets.
     */
    private static final int MAX = 20;
    @Bind(R.id.deposit_detail_list)
    RecyclerView depositDetailList;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Offset of the most recent page requested. onRefresh, onLoadMoreRequested and a failed
     * load-more all change it.
     */
    private int offset = 0;

    private BaseQuickAdapter<DepositDetailResp> adapter;

    @Override
    protected void initViewsAndEvents() {
        setCenterTitle("保证金");

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.v3_red));
        adapter = new BaseQuickAdapter<DepositDetailResp>(this, R.layout.item_balance_detail, null) {

            @Override
            protected void convert(BaseViewHolder helper, DepositDetailResp item) {
                helper.setText(R.id.detail_name, item.stagename).setText(R.id.detail_time, item.time);
                // 1=收入
                if (item.type == 1) {
                    // Only one of the two amount views stays visible. Each branch hides the other
                    // view explicitly, so a recycled row cannot show both.
                    helper.setText(R.id.detail_amount_in, "+" + item.price)
                            .setVisible(R.id.detail_amount_in, true)
                            .setVisible(R.id.detail_amount_out, false);
                } else {
                    helper.setText(R.id.detail_amount_out, "-" + item.price)
                            .setVisible(R.id.detail_amount_in, false)
                            .setVisible(R.id.detail_amount_out, true);
                }
            }
        };
        // The empty view is built only after two posted runnables run on the main thread. The null
        // checks on getEmptyView in the response handler cover a response that arrives before
        // then.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        View view = LayoutInflater.from(DepositDetailActivity.this).inflate(R.layout.none_view_deposit, null);
                        // Height is in pixels. On a 1920-pixel-tall screen the empty view is 1620
                        // pixels high.
                        int height = UiHelper.getScreenHeight(DepositDetailActivity.this) - 300;
                        view.setLayoutParams(new ViewGroup.LayoutParams(UiHelper.getScreenWidth(DepositDetailActivity.this), height));
                        adapter.setEmptyView(view);
                    }
                });
            }
        });
        depositDetailList.setLayoutManager(new LinearLayoutManager(this));
        adapter.openLoadMore(MAX, true);
        adapter.setOnLoadMoreListener(this);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        depositDetailList.setAdapter(adapter);

        // Setting the refresh indicator in code does not call onRefresh, so the first page is
        // requested directly on the next line.
        swipeRefreshLayout.setRefreshing(true);
        getDetailList();

    }

    private void getDetailList() {
        // Captures the offset this request was sent with, so onFail can tell whether a newer
        // request has moved the offset since.
        final int requestOffset = offset;
        ApiClient.getInst().depositDetailList(offset, MAX, new GsonRespCallback<DepositDetailResp>() {
            @Override
            protected void onFail(Request req, IOException e) {
                swipeRefreshLayout.setRefreshing(false);
                // Rolls back a failed load-more only if no other request changed the offset in
                // between. For example, a failure at offset 40 resets it to 20, so the next
                // load-more asks for 40 again. A failed first page at 0 is left alone.
                if (requestOffset > 0 && offset == requestOffset) {
                    offset = requestOffset - MAX;
                }
                // Passes true here, unlike the false passed for an empty page, so paging is not
                // ended by a failure.
                adapter.notifyDataChangedAfterLoadMore(true);
            }

            @Override
            public void onResp(BaseResp<DepositDetailResp> resp) {
                List<DepositDetailResp> datalist = resp.datalist;
                List<DepositDetailResp> mAdapterDataList = adapter.getData();
                // Size is taken before any clear, so notifyItemRangeRemoved is told how many rows
                // were removed.
                int ITEM_COUNT = mAdapterDataList.size();
                // A missing or empty page ends paging. At offset 0 it also drops the old rows and
                // reveals the empty view.
                if (datalist == null || datalist.size() == 0) {
                    adapter.notifyDataChangedAfterLoadMore(false);
                    swipeRefreshLayout.setRefreshing(false);
                    if (offset == 0) {
                        mAdapterDataList.clear();
                        adapter.notifyItemRangeRemoved(0, ITEM_COUNT);
                        if (adapter.getEmptyView() != null) {
                            adapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                    }
                    return;
                }

                // Only a first page or a refresh replaces the rows. Later pages keep the existing
                // rows and append.
                if (offset == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                    mAdapterDataList.clear();
                    adapter.notifyItemRangeRemoved(0, ITEM_COUNT);
                }

                mAdapterDataList.addAll(datalist);
                adapter.notifyDataChangedAfterLoadMore(true);
                if (adapter.getEmptyView() != null) {
                    adapter.getEmptyView().setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_deposit_detail;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    @Override
    public void onRefresh() {
        // Starts again from the first page. The response then clears the old rows before adding
        // the new ones.
        offset = 0;
        getDetailList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances before fetching. After the first page, offset goes from 0 to 20 and the request
        // covers items 20 to 39.
        offset = offset + MAX;
        getDetailList();
    }
}

/*
 * Shows the user's points history as a paged list with pull-to-refresh and load-more. Refresh sets
 * page to 1 and load-more raises it, and both go through getDetailList. That method captures the
 * page it asked for, so its callback can replace the list for page 1, append for later pages, or
 * roll page back after a failure.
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
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.okhttp.Request;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.IntegralDetailResp;

import java.io.IOException;
import java.util.List;

public class IntegralRecordActivity extends BaseToolbarActivity implements
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.balance_detail_list)
    RecyclerView balanceDetailList;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Page size sent to the server and given to the adapter's load-more setup.
     */
    private static final int PAGE_SZIE = 20;
    private BaseQuickAdapter<IntegralDetailResp> adapter;
    /**
     * One-based page number of the last page requested.
     */
    private int page = 1;

    @Override
    protected void initViewsAndEvents() {
        setCenterTitle("积分记录");
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.v3_red));
        adapter = new BaseQuickAdapter<IntegralDetailResp>(this, R.layout.item_integral_detail, null) {
            @Override
            protected void convert(BaseViewHolder helper, IntegralDetailResp item) {
                helper.setText(R.id.detail_reason, item.getPurpose())
                        .setText(R.id.detail_time, item.getCreateTime());
                //1：收入积分，否则为支出积分
                if (item.getType() == 1) {
                    // Type 1 is shown as "+points" in red, and any other type as "-points" in
                    // grey.
                    helper.setText(R.id.detail_limit, "+" + item.getIntegral());
                    ((TextView) helper.getView(R.id.detail_limit)).setTextColor(ContextCompat.getColor(IntegralRecordActivity.this, R.color.v3_red));
                } else {
                    helper.setText(R.id.detail_limit, "-" + item.getIntegral());
                    ((TextView) helper.getView(R.id.detail_limit)).setTextColor(ContextCompat.getColor(IntegralRecordActivity.this, R.color.grey_9fa0a0));
                }
            }
        };
        //添加空白
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // The empty view is built only after the decor view has run its posted task, then
                // once more through a main-thread Handler. Example: with a 1920 px tall screen it
                // is 1620 px tall and as wide as the screen.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        View emptyView = LayoutInflater.from(IntegralRecordActivity.this).inflate(R.layout.none_view_integral, null);
                        int height = UiHelper.getScreenHeight(IntegralRecordActivity.this) - 300;
                        emptyView.setLayoutParams(new ViewGroup.LayoutParams(UiHelper.getScreenWidth(IntegralRecordActivity.this), height));
                        adapter.setEmptyView(emptyView);
                    }
                });
            }
        });
        balanceDetailList.setLayoutManager(new LinearLayoutManager(this));
        adapter.openLoadMore(PAGE_SZIE, true);
        adapter.setOnLoadMoreListener(this);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        balanceDetailList.setAdapter(adapter);

        // Shows the spinner for the first load, which fetches page 1.
        swipeRefreshLayout.setRefreshing(true);
        getDetailList();

    }

    private void getDetailList() {
        // Captured so the callback knows which page it answers, even if page has changed since.
        final int requestPage = page;
        ApiClient.getInst().integraDetailList(requestPage, PAGE_SZIE, new GsonRespCallback<IntegralDetailResp>() {
            @Override
            protected void onFail(Request request, IOException e) {
                // Rolls back only if no refresh or later request has changed page. Example: page 3
                // fails while page is still 3, so page goes back to 2, while after a refresh set
                // page to 1 it is left alone.
                if (requestPage > 1 && page == requestPage) {
                    page = requestPage - 1;
                }
                swipeRefreshLayout.setRefreshing(false);
                adapter.notifyDataChangedAfterLoadMore(true);
            }

            @Override
            public void onResp(BaseResp<IntegralDetailResp> baseResp) {
                // On a non-200 code the message is shown and the refresh and load-more indicators
                // are reset.
                if(baseResp.code != 200){
                    showToast(baseResp.message);
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.notifyDataChangedAfterLoadMore(true);
                }else {
                    List<IntegralDetailResp> data = adapter.getData();
                    int size = data.size();
                    // A page 1 response replaces the list. Old rows are cleared and reported as
                    // removed before the new rows are added.
                    if (requestPage == 1 && swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                        data.clear();
                        adapter.notifyItemRangeRemoved(0, size);
                    }

                    // An empty page passes false, telling the adapter there is nothing more to
                    // load.
                    if (baseResp.datalist == null || baseResp.datalist.size() == 0) {
                        adapter.notifyDataChangedAfterLoadMore(false);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        if (baseResp.datalist != null && baseResp.datalist.size() != 0) {
                            // Skips touching the adapter once the activity is closing.
                            if (!isFinishing()) {
                                data.addAll(baseResp.datalist);
                                adapter.notifyDataChangedAfterLoadMore(true);
                                if (requestPage == 1) {
                                    balanceDetailList.scrollToPosition(0);
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_integral_record;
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
        page = 1;
        getDetailList();
    }

    @Override
    public void onLoadMoreRequested() {
        // page is incremented before the request, and a failed request rolls it back. A
        // retry therefore asks for the same page again.
        page = page + 1;
        getDetailList();
    }
}

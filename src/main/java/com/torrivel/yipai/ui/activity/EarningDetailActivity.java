/*
 * Shows a paged list of balance entries with pull-to-refresh and load-more. initViewsAndEvents
 * sets up the adapter and sends the first request; onRefresh resets page to 1 and
 * onLoadMoreRequested advances it, and both then call getDetailList. Its callback replaces the
 * list for page 1 and appends to it otherwise. page and refreshCount are shared with the
 * callbacks, which compare them against values captured at send time to drop stale replies and to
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

import butterknife.Bind;

import com.squareup.okhttp.Request;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BalanceDetailResp;
import com.torrivel.yipai.biz.v2.resp.BaseResp;

import java.io.IOException;
import java.util.List;

public class EarningDetailActivity extends BaseToolbarActivity implements BaseQuickAdapter.RequestLoadMoreListener,SwipeRefreshLayout.OnRefreshListener{

    @Bind(R.id.balance_detail_list)
    RecyclerView balanceDetailList;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private BaseQuickAdapter<BalanceDetailResp> adapter;

    private static final int PAGE_SZIE = 20;
    private int page = 1;
    /**
     * Goes up on every pull-to-refresh, so responses to requests sent before it can be told apart.
     */
    private int refreshCount;

    @Override
    protected void initViewsAndEvents() {
        setCenterTitle("收支明细");
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.v3_red));
        // The adapter starts with null data; getDetailList later fills it by editing the list from
        // getData and then notifying the adapter.
        adapter = new BaseQuickAdapter<BalanceDetailResp>(this,R.layout.item_balance_detail,null) {
            @Override
            protected void convert(BaseViewHolder helper, BalanceDetailResp item) {
                helper.setText(R.id.detail_name, item.getUsage())
                        .setText(R.id.detail_time,item.getCreateTime())
                        .setText(R.id.detail_reason,item.getRemark());
                // A type below 200 puts the amount in detail_amount_in and any other type puts it
                // in detail_amount_out, and the other view is hidden, so each row shows exactly
                // one amount.
                if (item.getType() < 200) {
                    helper.setText(R.id.detail_amount_in, item.getAmount())
                            .setVisible(R.id.detail_amount_in, true)
                            .setVisible(R.id.detail_amount_out, false);
                } else {
                    helper.setText(R.id.detail_amount_out, item.getAmount())
                            .setVisible(R.id.detail_amount_in, false)
                            .setVisible(R.id.detail_amount_out, true);
                }
            }
        };
        // The empty view is built after two posts, once the window's decor view has run its queue,
        // and is sized to the screen width by the screen height less 300.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        View v= LayoutInflater.from(EarningDetailActivity.this).inflate(R.layout.none_view_balance, null);
                        int height = UiHelper.getScreenHeight(EarningDetailActivity.this) - 300;
                        v.setLayoutParams(new ViewGroup.LayoutParams(UiHelper.getScreenWidth(EarningDetailActivity.this), height));
                        adapter.setEmptyView(v);
                    }
                });
            }
        });
        balanceDetailList.setLayoutManager(new LinearLayoutManager(this));
        adapter.openLoadMore(PAGE_SZIE,true);
        adapter.setOnLoadMoreListener(this);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        balanceDetailList.setAdapter(adapter);
        swipeRefreshLayout.setRefreshing(true);
        showLoading(null,false);
        getDetailList();
    }

    private void getDetailList(){
        // These are copied before the call because onRefresh and onLoadMoreRequested can change
        // page and refreshCount while the request is in flight.
        final int requestPage = page;
        final int requestRefresh = refreshCount;
        ApiClient.getInst().balanceDetailList(page,PAGE_SZIE, new GsonRespCallback<BalanceDetailResp>() {
            @Override
            protected void onFail(Request request, IOException e) {
                // A refresh came after this request was sent, so its reply is dropped and the
                // newer request updates the UI.
                if (requestRefresh != refreshCount) {
                    return;
                }
                hideLoading();
                swipeRefreshLayout.setRefreshing(false);
                // On failure the page counter goes back, so the next load-more request asks for
                // the failed page again.
                if (requestPage > 1 && page == requestPage) {
                    // Example: page 3 fails, page drops to 2, and the next load-more asks for 3
                    // again. Page 1 is never decremented, and page is left alone if it has already
                    // moved on.
                    page -= 1;
                }
                adapter.notifyDataChangedAfterLoadMore(true);
            }

            @Override
            public void onResp(BaseResp<BalanceDetailResp> resp) {
                if (requestRefresh != refreshCount) {
                    return;
                }
                // A non-200 code stops the indicators and shows the server message, and leaves the
                // list as it was.
                if(resp.code != 200){
                    hideLoading();
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.notifyDataChangedAfterLoadMore(true);
                    showToast(resp.message);
                }else{
                    List<BalanceDetailResp> datas = adapter.getData();
                    int size = datas.size();
                    // A page-1 reply clears the old items first, and announces the removal with
                    // the size read before clearing.
                    if(requestPage == 1){
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                            datas.clear();
                            adapter.notifyItemRangeRemoved(0, size);
                        }
                    }
                    // An empty or null page is the only path that passes false to
                    // notifyDataChangedAfterLoadMore; after a refresh it leaves the list empty.
                    if(resp.datalist == null || resp.datalist.size() == 0){
                        hideLoading();
                        adapter.notifyDataChangedAfterLoadMore(false);
                        swipeRefreshLayout.setRefreshing(false);
                    }else{
                        // Items go into the adapter's own list, and nothing is added once the
                        // activity is finishing.
                        if (resp.datalist != null && resp.datalist.size() != 0 && !isFinishing()) {
                            datas.addAll(resp.datalist);
                            adapter.notifyDataChangedAfterLoadMore(true);
                            if (requestPage == 1) {
                                balanceDetailList.scrollToPosition(0);
                            }
                            hideLoading();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_earning_detail;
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
        // Raising refreshCount makes replies to every earlier request return early, pending
        // load-more pages included.
        refreshCount += 1;
        page = 1;
        getDetailList();
    }

    @Override
    public void onLoadMoreRequested() {
        // page moves on before the request; getDetailList captures the new value, and a failure
        // rolls it back.
        page += 1;
        getDetailList();
    }
}

/*
 * Shows a vertical list of auctions matching a search keyword, fetched page by page with an offset
 * and a page size of MAX, and opens an auction's detail screen on tap. The keyword comes from the
 * arguments at creation and from each SearchEvent. Refresh, a new keyword, lazyLoad and reloadPage
 * set OFFSET to 0, and load-more adds MAX. getSearchList is the single request path: it records
 * the offset it sent, and its reply either replaces the list (offset 0) or appends to it. An empty
 * first page swaps the list for the empty image.
 */
package com.torrivel.yipai.ui.fragment.search;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.ui.recycler.adapter.SpaceItemDecoration;
import com.torrivel.ui.util.ImageHelper;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.AuctionResp;
import com.torrivel.yipai.event.SearchEvent;
import com.torrivel.yipai.ui.activity.AuctionDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 搜索拍卖列表
 */
public class SearchAuctionFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.auction_list)
    RecyclerView auctionList;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_text)
    ImageView emptyText;
    /**
     * Created with null for its data; rows are added only by getSearchList's callback, which edits
     * the list returned by getData().
     */
    private BaseQuickAdapter<AuctionResp> auctionAdapter;
    /**
     * Offset of the page being requested, where 0 is the first page. Load-more adds MAX and a
     * failure takes MAX back: after two load-mores it is 20, and if the third request (30) fails
     * it returns to 20.
     */
    private int OFFSET = 0;
    /**
     * Page size, sent as max and also handed to the adapter's load-more setup.
     */
    private int MAX = 10;
    private String keyword;
    /**
     * Set only at the end of initViewsAndEvents, so lazyLoad and onVisible do nothing before the
     * views and adapter exist.
     */
    private boolean isPrepared;

    /**
     * The keyword goes into the arguments under the same key that getExtraArgments reads; the two
     * strings must match.
     */
    public static SearchAuctionFragment newInstance(String word) {
        SearchAuctionFragment fragment = new SearchAuctionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SEARCH_KEYWPRD", word);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getExtraArgments(Bundle bundle) {
        keyword = bundle.getString("SEARCH_KEYWPRD");
    }

    @Override
    protected void initViewsAndEvents() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.v3_red));
        auctionAdapter = new BaseQuickAdapter<AuctionResp>(getActivity(), R.layout.item_recommend_auction, null) {
            @Override
            protected void convert(BaseViewHolder helper, AuctionResp item) {
                // Loads item.img into auction_img through ImageHelper, with corner value 5 and the
                // img_nopaipin drawable as arguments.
                ImageHelper.loadRoundCornerImage((ImageView) helper.getView(R.id.auction_img), 5, R.drawable.img_nopaipin, item.img);
                helper.setText(R.id.auction_name, item.name);
                // Status picks the labels: BIDDINGV2 shows close time and current price,
                // PREPAREV2 shows open time and starting price, DEALV2 shows close time and final
                // price. Any other value falls through to the last branch with close time and
                // starting price.
                if (item.status == Constants.AuctionStatus.BIDDINGV2) {
                    helper.setText(R.id.auction_time, "结拍时间：" + item.trueCloseTime);
                    helper.setText(R.id.auction_price, "当前价：¥" + item.currentPrice);
                    helper.setText(R.id.auction_status, "#拍卖中#");
                } else if (item.status == Constants.AuctionStatus.PREPAREV2) {
                    helper.setText(R.id.auction_time, "开拍时间：" + item.openTime);
                    helper.setText(R.id.auction_price, "起拍价：¥" + item.initPrice);
                    helper.setText(R.id.auction_status, "#预展中#");
                } else if (item.status == Constants.AuctionStatus.DEALV2) {
                    helper.setText(R.id.auction_time, "结拍时间：" + item.trueCloseTime);
                    helper.setText(R.id.auction_price, "成交价：¥" + item.finalPrice);
                    helper.setText(R.id.auction_status, "#已结拍#");
                } else {
                    helper.setText(R.id.auction_time, "结拍时间：" + item.trueCloseTime);
                    helper.setText(R.id.auction_price, "起拍价：¥" + item.initPrice);
                    helper.setText(R.id.auction_status, "#流拍#");
                }
            }
        };
        auctionAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes the adapter's data, so the clicked auction's id goes to the
                // detail screen under the key KEY_AUCTION_ID.
                AuctionResp auctionResp = auctionAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_AUCTION_ID", auctionResp.id);
                SearchAuctionFragment.this.go(AuctionDetailActivity.class, bundle);
            }
        });
        auctionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter's load-more uses the same MAX as the request page size, and
        // onLoadMoreRequested below is its listener.
        auctionAdapter.openLoadMore(MAX, true);
        auctionAdapter.setOnLoadMoreListener(this);
        auctionAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        auctionList.setAdapter(auctionAdapter);
        auctionList.addItemDecoration(new SpaceItemDecoration(1));
        isPrepared = true;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (isVisible && isPrepared) {
            OFFSET = 0;
            getSearchList();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the tab becomes visible again the list is reloaded from the first page
        // rather than kept.
        if (isPrepared) {
            reloadPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // lazyLoad is skipped while UiHelper.isBusy() returns true.
        if (!UiHelper.isBusy()) {
            lazyLoad();
        }
    }

    @Override
    protected void reloadPage() {
        super.reloadPage();
        restore();
        if (swipeRefreshLayout != null) {
            OFFSET = 0;
            getSearchList();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        // The loading view is the swipe layout, looked up from rootView by id.
        return ButterKnife.findById(rootView, R.id.swipe_refresh_layout);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_search_auction;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Opts into the base class's event-bus binding, and onEvent is the handler for
        // SearchEvent.
        return true;
    }

    public void onEvent(SearchEvent searchEvent) {
        keyword = searchEvent.getKeyword();
        // a new keyword starts again from the first page
        OFFSET = 0;
        getSearchList();
    }

    /**
     * Sends the request for the current keyword, OFFSET and MAX.
     * The callback drops a reply whose offset no longer matches OFFSET, so a later refresh or
     * keyword change supersedes a pending page.
     */
    public void getSearchList() {
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setUrl("http://apiv40.market.example");
        Map<String, String> paramters = new HashMap<>();
        paramters.put("act", "search_getList");
        // type selects auction results. offset and max are sent as decimal strings.
        paramters.put("type", String.valueOf(Constants.SearchType.SEARCH_AUCTION));
        paramters.put("keyword", keyword);
        paramters.put("offset", "" + OFFSET);
        paramters.put("max", "" + MAX);
        requestEntity.setData(paramters);
        // Captured for the reply check. If a page is sent at 10 and a refresh then sets OFFSET to
        // 0, the reply for 10 no longer matches and is ignored.
        final int requestOffset = OFFSET;
        HttpClient.getInst().post(requestEntity, new GsonRespCallback<DataResp<List<AuctionResp>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                // onFail does not compare requestOffset. It steps OFFSET back by MAX whenever
                // OFFSET is above 0, for example 20 to 10, and leaves 0 unchanged.
                swipeRefreshLayout.setRefreshing(false);
                if (OFFSET > 0) {
                    OFFSET -= MAX;
                }
                // Passes true, the same value used after a page of rows, rather than the false
                // used for an empty reply.
                auctionAdapter.notifyDataChangedAfterLoadMore(true);
            }

            @Override
            public void onResp(DataResp<List<AuctionResp>> baseResp) {
                // A reply for an offset that is no longer current, or one arriving without views, is dropped.
                if (requestOffset != OFFSET || swipeRefreshLayout == null) {
                    return;
                }
                List<AuctionResp> items = auctionAdapter.getData();
                // The size is taken before any clear, so the removal below covers every old row.
                // With 20 rows shown, a first-page reply removes 20 rows starting at 0.
                int positionStart = items.size();
                //下拉刷新
                if (OFFSET == 0 && swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    items.clear();
                    auctionAdapter.notifyItemRangeRemoved(0, positionStart);
                }

                //没有数据
                if (baseResp.datalist == null || baseResp.datalist.size() == 0) {
                    auctionAdapter.notifyDataChangedAfterLoadMore(false);
                    // This also stops the spinner for a later page, where the first-page branch
                    // above did not run.
                    swipeRefreshLayout.setRefreshing(false);
                    if (OFFSET == 0) {
                        showEmpty();
                    }
                } else if (baseResp.datalist != null && baseResp.datalist.size() != 0 && isVisible) {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    auctionList.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);

                    // The new rows go straight into the adapter's data list. notifyDataSetChanged
                    // then rebinds every row before the load-more state is set with true.
                    auctionAdapter.getData().addAll(baseResp.datalist);
                    auctionAdapter.notifyDataSetChanged();
                    auctionAdapter.notifyDataChangedAfterLoadMore(true);
                    if (OFFSET == 0) {
                        // A new first page scrolls back to the top.
                        auctionList.scrollToPosition(0);
                    }
                }
            }
        });
    }

    private void showEmpty() {
        // Hides the whole swipe layout, list included. The callback's non-empty branch shows it
        // again and hides the image.
        swipeRefreshLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from offset 0. A reply still pending for a later page then no
        // longer matches OFFSET and is ignored.
        OFFSET = 0;
        getSearchList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances one page before requesting, for example from 0 to 10. onFail steps it back if
        // the request fails.
        OFFSET += MAX;
        getSearchList();
    }
}

/*
 * Shows paged preference search results for one keyword; each row has a cover image and, when it
 * has products, a horizontal list of them. Loading works through the shared OFFSET and MAX fields:
 * visibility, resume, pull-to-refresh and SearchEvent start at offset 0, and load-more advances by
 * MAX, all through getSearchList. The response callback replaces the rows on the first page,
 * appends on later pages, or shows the empty image. Tapping a row or its cover opens the
 * preference detail, and tapping a product opens the product detail.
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
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.HomeItemData;
import com.torrivel.yipai.event.SearchEvent;
import com.torrivel.yipai.ui.activity.MallProductDetailActivity;
import com.torrivel.yipai.ui.activity.SpecialDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SearchPreferenceFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Search term sent with each request; set from the arguments and replaced by each SearchEvent.
     */
    private String keyword;

    @Bind(R.id.preference_list)
    RecyclerView preferenceList;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_text)
    ImageView emptyText;

    /**
     * Outer adapter; the response callback changes its data list in place.
     */
    private BaseQuickAdapter<HomeItemData> preferenceAdapter;

    /**
     * Offset of the next page to request, moved in steps of MAX; the second page is requested with
     * offset 10.
     */
    private int OFFSET = 0;
    // 分页数量
    private int MAX = 10;
    /**
     * Becomes true only after initViewsAndEvents has built the views, which keeps lazyLoad and
     * onVisible from loading before that.
     */
    private boolean isPrepared;

    /**
     * The keyword goes into the arguments under the key that getExtraArgments reads.
     */
    public static SearchPreferenceFragment newInstance(String word){
        SearchPreferenceFragment fragment = new SearchPreferenceFragment();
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
        preferenceAdapter = new BaseQuickAdapter<HomeItemData>(getActivity(), R.layout.item_home_preference, null) {
            @Override
            protected void convert(BaseViewHolder helper, final HomeItemData item) {
                // A tap on the cover does the same as a tap on the row: it opens the preference
                // detail with the row's id.
                helper.setImageUrl(R.id.preference_img, R.drawable.img_banner, item.cover);

                helper.setOnClickListener(R.id.preference_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("PREFERENCE_ID",item.id);
                        go(SpecialDetailActivity.class,bundle);
                    }
                });

                // The inner list is set up again each time a row is bound, so a recycled row never
                // keeps another row's products.
                final RecyclerView auctionsRecycler = (RecyclerView) helper.getView(R.id.product_list);
                if (item.list != null && item.list.size() > 0) {
                    auctionsRecycler.setVisibility(View.VISIBLE);
                    // Each bind creates a new layout manager and adapter, which replace the ones
                    // the recycled view held.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    auctionsRecycler.setLayoutManager(layoutManager);
                    final BaseQuickAdapter<HomeItemData.Product> adapter = new BaseQuickAdapter<HomeItemData.Product>(getActivity(), R.layout
                            .item_index_product, null) {
                        @Override
                        protected void convert(BaseViewHolder helper, HomeItemData.Product item) {
                            // The price is shown with two decimals; a price of 12.5 shows as
                            // ¥12.50.
                            helper.setText(R.id.price, String.format("¥%.2f", item.price));
                            helper.setText(R.id.name, item.name);
                            helper.setImageUrl(R.id.image, R.drawable.img_nopaipin, item.img);
                        }
                    };

                    adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            HomeItemData.Product good = adapter.getItem(position);
                            // A click whose position yields no product does nothing.
                            if (good != null) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("ID", good.id);
                                go(MallProductDetailActivity.class, bundle);
                            }
                        }
                    });

                    auctionsRecycler.setAdapter(adapter);
                    // The new adapter's own list is filled with item.list, and the adapter is then
                    // notified once.
                    adapter.getData().clear();
                    adapter.getData().addAll(item.list);
                    adapter.notifyDataSetChanged();
                } else {
                    // Rows without products hide the inner list, so a recycled view does not show
                    // stale products.
                    auctionsRecycler.setVisibility(View.GONE);
                }
            }
        };
        preferenceAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HomeItemData item = preferenceAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("PREFERENCE_ID", item.id);
                go(SpecialDetailActivity.class, bundle);
            }
        });
        preferenceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Load-more uses MAX, the page size that requests also send.
        preferenceAdapter.openLoadMore(MAX, true);
        preferenceAdapter.setOnLoadMoreListener(this);
        preferenceAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        preferenceList.addItemDecoration(new SpaceItemDecoration(0,0,0,8));
        preferenceList.setAdapter(preferenceAdapter);
        isPrepared = true;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Loads only when the tab is visible and its views are built.
        if (isVisible && isPrepared) {
            OFFSET = 0;
            getSearchList();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (isPrepared) {
            // Each time the tab becomes visible, its results are reloaded from the first page.
            reloadPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // lazyLoad is not called while UiHelper.isBusy() returns true.
        if (!UiHelper.isBusy()) {
            lazyLoad();
        }
    }

    @Override
    protected void reloadPage() {
        super.reloadPage();
        restore();
        // A null swipeRefreshLayout means the views have been unbound, so no request is sent.
        if (swipeRefreshLayout != null) {
            OFFSET = 0;
            getSearchList();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(rootView, R.id.swipe_refresh_layout);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_search_preference;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }


    /**
     * A new keyword is searched from OFFSET 0, so its first page replaces the list.
     */
    public void onEvent(SearchEvent event) {
        keyword = event.getKeyword();
        OFFSET = 0;
        getSearchList();
    }

    /**
     * Posts the keyword with OFFSET and MAX. The callbacks read OFFSET when the response arrives,
     * not when the request was sent.
     */
    public void getSearchList() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.example");
        Map<String, String> data = new HashMap<>();
        data.put("act", "search_getList");

        // SEARCH_PREPRENCE selects preference results from the shared search action.
        data.put("type", String.valueOf(Constants.SearchType.SEARCH_PREPRENCE));

        data.put("keyword", keyword);
        data.put("offset", OFFSET + "");
        data.put("max", MAX + "");

        entity.setData(data);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<HomeItemData>>>() {
            @Override
            protected void onFail(Request req, Exception e) {
                // On a failed later page, OFFSET steps back by MAX so the next load-more retries
                // that page; from 20 it returns to 10. Load-more stays enabled.
                swipeRefreshLayout.setRefreshing(false);
                if (OFFSET > 0) {
                    OFFSET -= MAX;
                }
                preferenceAdapter.notifyDataChangedAfterLoadMore(true);
            }

            @Override
            public void onResp(DataResp<List<HomeItemData>> baseResp) {
                List<HomeItemData> dataList = preferenceAdapter.getData();
                // The old row count is captured before clear() so that the removal notice covers
                // exactly those rows.
                int deleteSize = dataList.size();
                // The first page replaces the existing rows instead of appending to them.
                if (OFFSET == 0 && swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    dataList.clear();
                    preferenceAdapter.notifyItemRangeRemoved(0, deleteSize);
                }
                // With no results, load-more is disabled, and the empty image appears only if this
                // was the first page.
                if (baseResp.datalist == null || baseResp.datalist.size() == 0) {
                    preferenceAdapter.notifyDataChangedAfterLoadMore(false);
                    swipeRefreshLayout.setRefreshing(false);
                    if (OFFSET == 0) {
                        showEmpty();
                    }
                } else {
                    // New rows are appended only while the fragment is visible, and the list is
                    // shown again in place of the empty image.
                    if (baseResp.datalist != null && baseResp.datalist.size() != 0 && isVisible) {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        preferenceList.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                        dataList.addAll(baseResp.datalist);
                        preferenceAdapter.notifyDataChangedAfterLoadMore(true);
                        // The first page scrolls back to the top.
                        if (OFFSET == 0) {
                            preferenceList.scrollToPosition(0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Hides the refresh layout together with the list, until a non-empty response shows them
     * again.
     */
    private void showEmpty() {
        swipeRefreshLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from offset 0.
        OFFSET = 0;
        getSearchList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Moves OFFSET forward one page before requesting; from 10 it goes to 20.
        OFFSET += MAX;
        getSearchList();
    }
}

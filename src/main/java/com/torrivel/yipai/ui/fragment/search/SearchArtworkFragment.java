/*
 * Shows a two-column grid of products matching a search keyword, fetched from the server page by
 * page with an offset and a page size of MAX, and opens a product's detail screen on tap. The
 * keyword comes from the arguments at creation and is replaced by each SearchEvent. Refresh, a new
 * keyword, lazyLoad and reloadPage set OFFSET to 0, and load-more adds MAX. getSearchList is the
 * single request path: its callback either replaces the list (OFFSET 0) or appends to it, and
 * shows the empty image when a first page has no rows.
 */
package com.torrivel.yipai.ui.fragment.search;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.torrivel.yipai.biz.v2.resp.PreferenceProduct;
import com.torrivel.yipai.event.SearchEvent;
import com.torrivel.yipai.ui.activity.MallProductDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SearchArtworkFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.artwork_grid)
    RecyclerView artworkGrid;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_text)
    ImageView emptyText;
    /**
     * Created with null for its data; rows are added only by getSearchList's callback, which edits
     * the list returned by getData().
     */
    private BaseQuickAdapter<PreferenceProduct> artworkAdapter;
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
    public static SearchArtworkFragment newInstance(String word) {
        SearchArtworkFragment fragment = new SearchArtworkFragment();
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
        artworkAdapter = new BaseQuickAdapter<PreferenceProduct>(getActivity(), R.layout.item_search_artwork, null) {
            @Override
            protected void convert(BaseViewHolder helper, PreferenceProduct item) {
                helper.setImageUrl(R.id.product_img, item.img);
                helper.setText(R.id.product_name, item.name);
                helper.setText(R.id.master_name, item.nickname);
                // The price is shown as its raw value after a ¥ sign, with no formatting.
                helper.setText(R.id.product_price, "¥" + item.price);
            }
        };
        artworkGrid.setLayoutManager(new GridLayoutManager(this.getActivity(), 2));
        // The adapter's load-more uses the same MAX as the request page size, and
        // onLoadMoreRequested below is its listener.
        artworkAdapter.openLoadMore(MAX, true);
        artworkAdapter.setOnLoadMoreListener(this);
        artworkAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        artworkAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes the adapter's data, so the clicked product's id goes to the
                // detail screen under the key ID.
                PreferenceProduct preferenceProduct = artworkAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("ID", preferenceProduct.id);
                SearchArtworkFragment.this.go(MallProductDetailActivity.class, bundle);
            }
        });
        artworkGrid.addItemDecoration(new SpaceItemDecoration(8));
        artworkGrid.setAdapter(artworkAdapter);
        isPrepared = true;
    }

    /**
     * Fetches the first page only when the fragment is visible and its views are ready; otherwise
     * only the base behaviour runs.
     */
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

    /**
     * restore() runs first. The first page is fetched only when the views are bound, which is what
     * swipeRefreshLayout being non-null shows.
     */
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
        return  ButterKnife.findById(rootView,R.id.swipe_refresh_layout);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_search_artwork;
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
     * The callback reads OFFSET when the reply arrives, so a refresh or a new keyword in between
     * changes how the reply is treated.
     */
    public void getSearchList() {
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setUrl("http://apiv40.market.example");
        Map<String, String> paramters = new HashMap<>();
        paramters.put("act", "search_getList");
        // type selects artwork results. offset and max are sent as decimal strings.
        paramters.put("type", String.valueOf(Constants.SearchType.SEARCH_ARTWORK));
        paramters.put("keyword", keyword);
        paramters.put("offset", "" + OFFSET);
        paramters.put("max", "" + MAX);
        requestEntity.setData(paramters);

        HttpClient.getInst().post(requestEntity, new GsonRespCallback<DataResp<List<PreferenceProduct>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                // Undoes a load-more step: OFFSET goes back by MAX unless it is already 0. For
                // example 10 becomes 0, and a failed first page leaves 0.
                swipeRefreshLayout.setRefreshing(false);
                if (OFFSET > 0) {
                    OFFSET -= MAX;
                }
                // Passes true, the same value used after a page of rows, rather than the false
                // used for an empty reply.
                artworkAdapter.notifyDataChangedAfterLoadMore(true);
            }

            @Override
            public void onResp(DataResp<List<PreferenceProduct>> baseResp) {
                List<PreferenceProduct> items = artworkAdapter.getData();
                // The size is taken before any clear, so the removal below covers every old row.
                // With 20 rows shown, a first-page reply removes 20 rows starting at 0.
                int positionStart = items.size();
                //下拉刷新
                if (OFFSET == 0 && swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    items.clear();
                    artworkAdapter.notifyItemRangeRemoved(0, positionStart);
                }

                //没有数据
                if (baseResp.datalist == null || baseResp.datalist.size() == 0) {
                    artworkAdapter.notifyDataChangedAfterLoadMore(false);
                    // This also stops the spinner for a later page, where the first-page branch
                    // above did not run.
                    swipeRefreshLayout.setRefreshing(false);
                    if (OFFSET == 0) {
                        showEmpty();
                    }
                } else if (baseResp.datalist != null && baseResp.datalist.size() != 0 && isVisible) {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    artworkGrid.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    items.addAll(baseResp.datalist);
                    artworkAdapter.notifyDataChangedAfterLoadMore(true);
                    if (OFFSET == 0) {
                        // A new first page scrolls back to the top.
                        artworkGrid.scrollToPosition(0);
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
        // Pull-to-refresh restarts from offset 0. The callback then clears the old rows and stops
        // the spinner.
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

/*
 * Shows one master's artworks in a two-column grid, fetched in pages of MAX items by POST with an
 * offset. Pull-to-refresh sets OFFSET to 0, and load-more adds MAX before calling getArtworkList.
 * getArtworkList records the offset it sent, so its callbacks can tell stale replies from current
 * ones. A reply for offset 0 replaces the list, later replies append, and a failed later page
 * rolls OFFSET back. Tapping a cell opens that item's auction detail.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.ui.recycler.adapter.SpaceItemDecoration;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.PreferenceProduct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MasterArtworkActivity extends BaseToolbarActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Master id sent with every page request; it stays 0 when the extras lack KEY_MASTER_ID, and a
     * value of -1 closes the activity.
     */
    private int masterId;
    @Bind(R.id.artwork_grid)
    RecyclerView artworkGrid;
    private BaseQuickAdapter<PreferenceProduct> artworkAdapter;
    /**
     * Offset of the latest requested page, shared by the request code and both callbacks; after
     * two load-more calls it is 20.
     */
    private int OFFSET = 0;
    private int MAX = 10;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras.containsKey("KEY_MASTER_ID")) {
            masterId = extras.getInt("KEY_MASTER_ID");
            if (masterId == -1) {
                finish();
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_master_artwork;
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
    protected void initViewsAndEvents() {
        setCenterTitle("更多作品");

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.v3_red));

        artworkAdapter = new BaseQuickAdapter<PreferenceProduct>(this, R.layout.item_master_artwork, null) {
            @Override
            protected void convert(final BaseViewHolder helper, final PreferenceProduct item) {
                helper.setImageUrl(R.id.artwork_img, item.img);
                helper.setText(R.id.artwork_name, item.name);
            }
        };

        artworkGrid.setLayoutManager(new GridLayoutManager(this, 2));
        artworkAdapter.openLoadMore(MAX, true);//打开加载更多
        artworkAdapter.setOnLoadMoreListener(this);//设置加载更多监听器
        artworkAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        artworkAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PreferenceProduct item = artworkAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_AUCTION_ID", item.id);
                go(AuctionDetailActivity.class, bundle);
            }
        });

        artworkGrid.addItemDecoration(new SpaceItemDecoration(8));
        artworkGrid.setAdapter(artworkAdapter);
        getArtworkList();
    }

    public void getArtworkList() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.auction.example");
        Map<String, String> data = new HashMap<>();
        {
            data.put("act", "tgAuction_getListByMasterId");
            data.put("masterId", masterId + "");
            data.put("offset", OFFSET + "");
            data.put("max", MAX + "");
        }
        entity.setData(data);
        // Captures the offset at send time, because OFFSET may move again before this reply
        // arrives.
        final int requestOffset = OFFSET;

        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<PreferenceProduct>>>() {


            @Override
            protected void onFail(Request request, Exception e) {
                // Rolls back only a load-more page that is still the latest. A failed request at
                // 20 with OFFSET still 20 sets OFFSET to 10, while a failed first page leaves it
                // at 0.
                if (requestOffset != 0 && requestOffset == OFFSET) {
                    OFFSET -= MAX;
                }
                swipeRefreshLayout.setRefreshing(false);
                artworkAdapter.notifyDataChangedAfterLoadMore(true);
            }

            @Override
            public void onResp(DataResp<List<PreferenceProduct>> baseResp) {
                // Drops a load-more reply once a newer request has moved OFFSET, e.g. the reply
                // for 10 after OFFSET reached 20; first-page replies are always handled.
                if (requestOffset != 0 && requestOffset != OFFSET)
                    return;
                List<PreferenceProduct> list = artworkAdapter.getData();
                int size = list.size();
                // A first-page reply replaces the list. OFFSET goes back to 0 in case load-more
                // advanced it meanwhile, and the old rows are cleared and reported removed before
                // new ones are appended.
                if (requestOffset == 0 && swipeRefreshLayout != null) {
                    OFFSET = 0;
                    swipeRefreshLayout.setRefreshing(false);
                    list.clear();
                    artworkAdapter.notifyItemRangeRemoved(0, size);

                }
                // An empty or missing page passes false here, unlike the other paths, and leaves
                // the list as it is, or empty after a refresh.
                if (baseResp.datalist == null || baseResp.datalist.size() == 0) {
                    artworkAdapter.notifyDataChangedAfterLoadMore(false);
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    if (baseResp.datalist == null || baseResp.datalist.size() == 0)
                        return;
                    // Skips touching the views once the activity is finishing.
                    if (isFinishing())
                        return;
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    artworkGrid.setVisibility(View.VISIBLE);
                    list.addAll(baseResp.datalist);
                    artworkAdapter.notifyDataChangedAfterLoadMore(true);
                    // After a refresh, returns the grid to the top.
                    if (requestOffset == 0) {
                        artworkGrid.scrollToPosition(0);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting first makes the reply take the replace path at the top of onResp.
        OFFSET = 0;
        getArtworkList();
    }

    @Override
    public void onLoadMoreRequested() {
        // The offset moves forward before the request is sent. If that request fails, the offset
        // is rolled back, so the next load-more asks for the same page again.
        OFFSET += MAX;
        getArtworkList();
    }
}

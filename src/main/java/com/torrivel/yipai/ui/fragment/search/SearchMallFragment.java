/*
 * Shows keyword search results in two parts: a non-paged list of channels, each with a horizontal
 * strip of its products, and a paged two-column grid of goods. Both parts are posted to the same
 * endpoint with a different type. Lazy load, becoming visible, a SearchEvent and pull-to-refresh
 * each reset OFFSET to 0 and request both parts. Scrolling to the bottom advances OFFSET by MAX to
 * fetch the next goods page, and mEnableFlag holds back further scroll requests until that page
 * answers. After a response, checkNull waits 500 ms and then shows either the scroll view or the
 * empty image, depending on whether either adapter holds data.
 */
package com.torrivel.yipai.ui.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.widgets.MyScrollView;
import com.torrivel.library.widgets.NoScrollGridView;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.HomeItemData;
import com.torrivel.yipai.biz.v2.resp.PreferenceProduct;
import com.torrivel.yipai.event.SearchEvent;
import com.torrivel.yipai.ui.activity.ChannelDetailActivity;
import com.torrivel.yipai.ui.activity.MallProductDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * The fragment is its own refresh listener, so the pull gesture on swipeRefreshLayout calls
 * onRefresh below.
 */
public class SearchMallFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    @Bind(R.id.product_grid)
    NoScrollGridView productGrid;
    @Bind(R.id.scrollView)
    MyScrollView mScrollView;
    @Bind(R.id.swipe_refresh_layout)
    XSwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_text)
    ImageView emptyText;
    @Bind(R.id.load_more_footer_container)
    RelativeLayout footer;
    @Bind(R.id.channel_list)
    NoScrollListView channelList;
    @Bind(R.id.divider)
    View divider;
    @Bind(R.id.goods_part)
    LinearLayout goodsPart;
    /**
     * Feeds channelList; its data is replaced in full on each accepted channel response.
     */
    private BasicAdapter<HomeItemData> channelAdapter;
    /**
     * Read from the arguments in getExtraArgments and replaced by each SearchEvent; sent unchanged
     * in both requests.
     */
    private String keyword;
    /**
     * Becomes true only at the end of initViewsAndEvents, so lazyLoad and onVisible do nothing
     * before the adapters exist.
     */
    private boolean isPrepared;

    /**
     * Index of the first goods item to request: 0 is the first page, and each load-more adds MAX,
     * so the third page asks for offset 20 with max 10.
     */
    private int OFFSET = 0;
    private int MAX = 10;

    /**
     * Backs productGrid; pages are appended to it, and it is cleared only when a response arrives
     * with OFFSET at 0 or on refresh.
     */
    private BasicAdapter<PreferenceProduct> adapter;

    /**
     * The scroll listener only fires while this is true and clears it before requesting a page;
     * the goods callbacks set it back on failure or on an accepted response code.
     */
    boolean mEnableFlag = true;

    /**
     * Sums one measured item height per row of numColumns items, counting a partial last row, and
     * writes the total into the grid's layout params, which it also keeps in the params field. For
     * example, 5 items in 2 columns add the heights of the 2nd, 4th and 5th items, giving three
     * rows. With no adapter it returns without changing anything.
     */
    public void calGridViewWidthAndHeigh(int numColumns, NoScrollGridView gridView) {
        BasicAdapter listAdapter = (BasicAdapter) gridView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, gridView);

            // Both measure specs are 0, which means UNSPECIFIED, so each item reports its natural
            // height.
            listItem.measure(0, 0); // 计算子项的宽高
            // Only the last item of each full row is counted, so each full row adds exactly one
            // height.
            if ((i + 1) % numColumns == 0)
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

            // A partial last row is not caught by the test above, so its last item adds the
            // missing height. When len is a multiple of numColumns this test is false, so that row
            // is not counted twice.
            if (i + 1 == len && (i + 1) % numColumns != 0) {
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

        }

        // 总高度再加上固定的 50 像素
        totalHeight += 50;
        // 获取gridView的布局参数
        params = gridView.getLayoutParams();
        // 设置高度
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    /**
     * Shared by calGridViewWidthAndHeigh, which fills it, and mHander, which reapplies it to
     * productGrid; it stays null until that method has set it.
     */
    private ViewGroup.LayoutParams params;
    Handler handler = new Handler();
    /**
     * 设置gridview 高度
     */
    private Handler mHander = new Handler() {

        // Reapplies the stored params to productGrid for any message; the message's what value is
        // not read.
        @Override
        public void handleMessage(Message msg) {

                productGrid.setLayoutParams(params);

            super.handleMessage(msg);
        }

    };
    /**
     * Triggers load-more when the visible bottom (y plus viewport height) reaches the content
     * height. For example, an 800 px viewport over 2000 px of content triggers once y is 1200 or
     * more.
     */
    private MyScrollView.ScrollChangedListener mScrollChangedListener = new MyScrollView.ScrollChangedListener() {
        @Override
        public void onScrollChanged(int y) {
            int height = mScrollView.getHeight();
            int scrollViewMeasuredHeight = mScrollView.getChildAt(0).getMeasuredHeight();
            if (y + height >= scrollViewMeasuredHeight && mEnableFlag) {
                // Cleared before the delayed request so that scroll events during the 500 ms wait
                // do not add MAX again.
                mEnableFlag = false;
                footer.setVisibility(View.VISIBLE);
                // OFFSET moves before the request is sent; onFail moves it back by MAX if this
                // page fails.
                OFFSET += MAX;
                // The fetch is posted 500 ms later on the activity's decor view, and the footer
                // stays visible until the goods callback hides it.
                getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSearchList();
                    }
                }, 500);
            }
        }
    };

    /**
     * The keyword travels in the arguments under the key SEARCH_KEYWPRD, which getExtraArgments
     * reads back with the same spelling.
     */
    public static SearchMallFragment newInstance(String word) {
        SearchMallFragment fragment = new SearchMallFragment();
        Bundle args = new Bundle();

        args.putString("SEARCH_KEYWPRD", word);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getExtraArgments(Bundle arguments) {
        keyword = arguments.getString("SEARCH_KEYWPRD");

    }

    @Override
    protected void initViewsAndEvents() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.v3_red));
        mScrollView.setScrollChangedListener(mScrollChangedListener);
        adapter = new BasicAdapter<PreferenceProduct>(getActivity(), R.layout.item_preference_product) {
            @Override
            protected void render(ViewHolder holder, PreferenceProduct item, int position) {

                holder.setImage(R.id.product_img, R.drawable.img_nopaipin, item.img);
                holder.setText(R.id.product_name, item.name);
                holder.setText(R.id.master_name, item.nickname);
                // Prices are shown with two decimals after a yuan sign; for example, 12.5 is shown
                // as ¥12.50.
                holder.setText(R.id.product_price, String.format("¥%.2f", item.price));
            }
        };

        productGrid.setAdapter(adapter);


        // Each channel row shows a cover that opens ChannelDetailActivity with CHANNEL_ID, plus a
        // horizontal product strip that is hidden when the channel has no products.
        channelAdapter = new BasicAdapter<HomeItemData>(getActivity(), R.layout.item_home_preference) {
            @Override
            protected void render(ViewHolder holder, final HomeItemData item, int position) {
                holder.setImage(R.id.preference_img, R.drawable.img_banner, item .cover);
                holder.onClick(R.id.preference_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ChannelDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("CHANNEL_ID", item.id);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

                RecyclerView auctionsRecycler = (RecyclerView) holder.getSubView(R.id.product_list);
                if (item.list != null && item.list.size() > 0) {
                    auctionsRecycler.setVisibility(View.VISIBLE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    auctionsRecycler.setLayoutManager(layoutManager);
                    // A new layout manager and strip adapter are built every time the row renders;
                    // the adapter starts with null data and is filled after it is attached.
                    final BaseQuickAdapter<HomeItemData.Product> adapter = new BaseQuickAdapter<HomeItemData.Product>(context,
                            R.layout.item_index_product, null) {


                        @Override
                        protected void convert(BaseViewHolder helper, HomeItemData.Product item) {

                            helper.setText(R.id.price, String.format("¥%.2f", item.price));
                            helper.setText(R.id.name, item.name);
                            helper.setImageUrl(R.id.image, R.drawable.img_nopaipin,  item.img);
                        }
                    };
                    adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {

                        @Override
                        public void onItemClick(View view, int position) {

                            final HomeItemData.Product good = adapter.getItem(position);

                            // Only a non-null product opens MallProductDetailActivity, with its id
                            // under the ID key.
                            if (good != null) {
                                Intent intent = new Intent(context, MallProductDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("ID", good.id);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    });
                    auctionsRecycler.setAdapter(adapter);
                    adapter.getData().clear();
                    adapter.getData().addAll(item.list);
                    adapter.notifyDataSetChanged();
                } else {
                    auctionsRecycler.setVisibility(View.GONE);
                }
            }
        };
        channelList.setAdapter(channelAdapter);

        isPrepared = true;
    }
    /**
     * Wired by the ViewBinder as the grid's item-click handler; it opens the clicked product with
     * the same ID key that the channel strips use.
     */
    @OnItemClick(R.id.product_grid)
    void proDetail(int position) {
        PreferenceProduct item = adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putInt("ID", item.id);
        go(MallProductDetailActivity.class, bundle);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // isVisible comes from BaseFragment, and both conditions must hold, so nothing loads while
        // the fragment is hidden or before its views are set up.
        if (isVisible && isPrepared) {
            // Starting at 0 makes the goods callback clear the grid before it adds the first page.
            OFFSET = 0;
            getSearchChannelList();
            getSearchList();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (isPrepared) {
            reloadPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While UiHelper reports that it is busy, the reload on resume is skipped.
        if (!UiHelper.isBusy()) {
            lazyLoad();
        }
    }

    @Override
    protected void reloadPage() {
        super.reloadPage();
        restore();
        OFFSET = 0;
        // Requests go out only while swipeRefreshLayout is bound, that is, between bind and
        // unbind.
        if (swipeRefreshLayout != null) {
            getSearchChannelList();
            getSearchList();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        // The base fragment's loading view is placed over the swipe layout found in rootView.
        return ButterKnife.findById(rootView, R.id.swipe_refresh_layout);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_search_mall;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Registering on the event bus is what delivers SearchEvent to onEvent.
        return true;
    }

    public void onEvent(SearchEvent event) {

        keyword = event.getKeyword();
        // 新关键词从第一页开始加载
        OFFSET = 0;

        getSearchChannelList();
        getSearchList();

    }

    /**
     * Requests MAX goods starting at OFFSET for the current keyword. Its callbacks do their UI
     * work only while swipeRefreshLayout is still bound.
     */
    public void getSearchList() {


        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.example");
        Map<String, String> params = new HashMap<>();

        params.put("act", "search_getList");

        // 搜索类型：商品
        params.put("type", String.valueOf(Constants.SearchType.SEARCH_MALL));
        params.put("keyword", keyword);
        // Numbers are sent as strings; for example, the second page sends offset "10" and max
        // "10".
        params.put("offset", "" + OFFSET);
        params.put("max", "" + MAX);





        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<PreferenceProduct>>>() {

            @Override
            protected void onFail(Request request, Exception e) {
                // Undoes a load-more advance. mEnableFlag is false only after a scroll-triggered
                // request, and the OFFSET >= MAX test keeps the value from going negative, so 20
                // goes back to 10.
                if (!mEnableFlag && OFFSET >= MAX) {
                    OFFSET -= MAX;
                }
                mEnableFlag = true;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    footer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResp(DataResp<List<PreferenceProduct>> baseResp) {

                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    footer.setVisibility(View.GONE);

                    // Codes 200 and 229 are both accepted. Any other code shows the server message
                    // and returns before the list is touched.
                    if (baseResp.code != 200 && baseResp.code != 229) {
                        showToast(baseResp.message);
                        return;
                    } else
                        mEnableFlag = true;
                    // A first-page response replaces the list, and later pages append to it.
                    if (OFFSET == 0) {

                        adapter.getDataList().clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (baseResp == null || baseResp.datalist == null || baseResp.datalist.size() == 0) {


                        // With no goods on the first page, the adapter has just been cleared, so
                        // the grid height is recomputed as 0 rows plus 50, or 50 px. mHander then
                        // reapplies it, and the goods section is hidden.
                        if (OFFSET == 0) {
                            calGridViewWidthAndHeigh(2, productGrid);
                           mHander.sendEmptyMessage(291);
                            goodsPart.setVisibility(View.GONE);

                            checkNull();
                        }
                        // An empty later page adds nothing and keeps the items already shown.
                        return;
                    }

                    goodsPart.setVisibility(View.VISIBLE);

                    adapter.getDataList().addAll(baseResp.datalist);
                    adapter.notifyDataSetChanged();
                     checkNull();


                }
            }

        });
    }

    /**
     * Uses the same endpoint and keyword but the channel type, with no offset or max, so the
     * channel result arrives in one response.
     */
    public void getSearchChannelList() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "search_getList");
        params.put("type", String.valueOf(Constants.SearchType.SEARCH_CHANNEL));
        params.put("keyword", keyword);
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<HomeItemData>>>() {

            @Override
            protected void onFail(Request request, Exception e) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onResp(DataResp<List<HomeItemData>> baseResp) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    // An error code returns before the list is cleared, so the previous channels
                    // stay shown.
                    if (baseResp.code != 200 && baseResp.code != 229) {
                        showToast(baseResp.message);
                        return;
                    }
                    // 频道结果不分页，每次都替换旧数据
                    channelAdapter.getDataList().clear();
                    // With no channels, the list and its divider are hidden. checkNull is not
                    // called on this path, so the empty state then depends on the goods callback.
                    if (baseResp == null || baseResp.datalist == null || baseResp.datalist.size() == 0) {
                        channelList.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                         return;
                    }

                    channelAdapter.getDataList().addAll(baseResp.datalist);

                    channelAdapter.notifyDataSetChanged();
                    channelList.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    checkNull();


                }
            }

        });
    }

    /**
     * After 500 ms, shows the scroll view when either adapter holds any item and the empty image
     * otherwise. It does nothing once mScrollView has been unbound.
     */
    private void checkNull() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mScrollView == null) {
                    return;
                }
                // && binds tighter than ||, so this reads as: the channels are non-empty, or the
                // goods are non-empty.
                if (channelAdapter.getDataList() != null && channelAdapter.getDataList().size()!=0||adapter.getDataList() != null && adapter.getDataList().size() !=0)  {
                    mScrollView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                } else {
                    showEmpty();
                }
            }
        }, 500);
    }

    private void showEmpty() {
        mScrollView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }
    @Override
    public void onRefresh() {
            // Both lists are emptied at once so old results disappear during the pull, and then
            // both parts reload from offset 0.
            OFFSET = 0;
            channelAdapter.getDataList().clear();
            channelAdapter.notifyDataSetChanged();
            adapter.getDataList().clear();
            adapter.notifyDataSetChanged();
            getSearchChannelList();
            getSearchList();
    }
}

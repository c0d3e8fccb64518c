/*
 * Shows the products of one mall category, passed in the launch bundle, as a two-column grid
 * inside a custom scroll view, with a horizontal brand strip and sub-category tabs above it. On
 * start it sends two POST requests: one for brands and sub-categories, and one for the first page
 * of products. Paging is offset based: OFFSET grows by MAX when the scroll reaches the bottom and
 * resets to 0 on pull-to-refresh or a tab change. The product callback reads the offset its
 * request was sent with to decide whether to replace the list or append to it. Two tab bars carry
 * the same sub-categories, and the scroll listener shows one or the other. A selection in either
 * bar sets secondCate, which filters later product requests.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.widgets.MyScrollView;
import com.torrivel.library.widgets.NoScrollGridView;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.FiltrateResp;
import com.torrivel.yipai.biz.v2.resp.MallCategory;
import com.torrivel.yipai.biz.v2.resp.PreferenceProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Acts as its own refresh and load-more listener, and both callbacks end in getProductList.
 */
public class ProductListByCateActivity extends BaseToolbarActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /*****************************************************ivs*****************************************************/
    @Bind(R.id.mall_grid)
    NoScrollGridView mallGrid;//商品列表
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_text)
    ImageView emptyText;//空提示
    @Bind(R.id.brand_list)
    RecyclerView brandList;//品牌列表
    @Bind(R.id.brand_part)
    LinearLayout brandPart;//品牌
    @Bind(R.id.second_cate_tab)
    TabLayout secondCateTab;//每类的子分类的tab
    @Bind(R.id.second_cate_tab_top)
    TabLayout secondCateTabTop;//每类的子分类的tab
    @Bind(R.id.scrollView)
    MyScrollView mScrollView;
    @Bind(R.id.load_more_footer_container)
    RelativeLayout footer;
    /**
     * Guards bottom-of-scroll loading: it is cleared when a load starts and set again when a
     * non-empty page arrives or the load fails, so an empty page leaves it cleared and later
     * bottom scrolls send no request.
     */
    boolean mEnableFlag = true;
    /*****************************************************fields*****************************************************/
    private MallCategory cate;
    private BaseQuickAdapter<FiltrateResp.Brand> bAdapter;
    private BasicAdapter<PreferenceProduct> adapter;
    /**
     * Offset of the next page to request; the value sent with a request is used when its response
     * arrives, where 0 means the list is replaced rather than appended.
     */
    private int OFFSET = 0;
    /**
     * Page size sent as max and added to OFFSET on each load, so pages start at 0, 10, 20 and so
     * on.
     */
    private int MAX = 10;
    /**
     * Sub-category id sent as cid; it stays 0 until a tab is selected.
     */
    private int secondCate = 0;

    /**
     * Sizes the grid so all its rows fit inside the scroll view. Each item is measured with an
     * unspecified spec, and one item height is added per row, taken from the item that ends the
     * row, or from the last item when the final row is short. With columns 2 and 5 items, the
     * heights of items 2, 4 and 5 are summed, then 50 is added. It does nothing when the grid has
     * no adapter.
     */
    public void calGridViewWidthAndHeigh(int columns, NoScrollGridView gv) {
        BasicAdapter listAdapter = (BasicAdapter) gv.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, gv);
            listItem.measure(0, 0);
            // 计算子项View 的宽高
            if (((i + 1) % columns) == 0) {
                totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
            }
            if (((i + 1) == len) && ((i + 1) % columns) != 0) {
                totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
            }
        }
        totalHeight += 50;
        // get the params we will change
        params = gv.getLayoutParams();
        params.height = totalHeight;
        gv.setLayoutParams(params);
    }

    /**
     * Applies the stored grid params again on the main looper after calGridViewWidthAndHeigh; any
     * message triggers it.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mallGrid.setLayoutParams(params);
            super.handleMessage(msg);
        }
    };
    private MyScrollView.ScrollChangedListener mScrollChangedListener = new MyScrollView.ScrollChangedListener() {
        @Override
        public void onScrollChanged(int scrollY) {
            // 触发加载更多
            int scrollViewHeight = mScrollView.getHeight();
            int scrollContentHeight = mScrollView.getChildAt(0).getMeasuredHeight();
            // The bottom is reached when the visible bottom edge meets the content height, e.g.
            // scrollY 900 plus a height of 1100 against content of 2000.
            if (scrollY + scrollViewHeight >= scrollContentHeight) {// 内容滑到了底部
                if (mEnableFlag) {
                    mEnableFlag = false;
                    footer.setVisibility(View.VISIBLE);
                    // The offset advances before the delayed call, so the request asks for the
                    // next page.
                    OFFSET = OFFSET + MAX;
                    // The 500 ms delay leaves the footer on screen before getProductList runs.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getProductList();
                        }
                    }, 500);

                }
            }
            //tab滑动置顶
            if (secondCateTab.getTabCount() == 0) {
                return;
            }
            if (brandPart != null && bAdapter.getData().size() > 0 && scrollY >= brandPart.getHeight()) {
                secondCateTab.setVisibility(View.GONE);
                secondCateTabTop.setVisibility(View.VISIBLE);
            } else if (brandPart != null && bAdapter.getData() == null || bAdapter.getData().size() == 0) {
                secondCateTab.setVisibility(View.GONE);
                secondCateTabTop.setVisibility(View.VISIBLE);
            } else {
                // Above the brand strip the inline bar is used, and the strip is shown again if
                // brands exist.
                secondCateTab.setVisibility(View.VISIBLE);
                secondCateTabTop.setVisibility(View.GONE);
                if (bAdapter.getData().size() > 0) {
                    brandPart.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * Grid layout params last computed by calGridViewWidthAndHeigh; null until that runs.
     */
    private ViewGroup.LayoutParams params;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // cate feeds the title and every request; a present but null value closes the activity.
        if (bundle.containsKey("MALL_CATE")) {
            cate = (MallCategory) bundle.getSerializable("MALL_CATE");
            if (null == cate)
                finish();
        }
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
        // Runs with cate already set by getBundleExtras; it builds both adapters, then sends the
        // brand/tab request and the first product page request.
        setCenterTitle(cate.name);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.v3_red));
        //scrollView监听
        mScrollView.setScrollChangedListener(mScrollChangedListener);
        //品牌adapter
        bAdapter = new BaseQuickAdapter<FiltrateResp.Brand>(this, R.layout.item_brand_recommend, null) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, FiltrateResp.Brand b) {
                baseViewHolder.setImageUrl(R.id.brand_logo, b.logo);
                baseViewHolder.setText(R.id.brand_name, b.name);
            }
        };
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        brandList.setLayoutManager(mLayoutManager);
        bAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the brand's detail page, keyed by BRAND_ID.
                FiltrateResp.Brand b = bAdapter.getItem(position);
                Bundle bb = new Bundle();
                bb.putInt("BRAND_ID", b.id);
                go(BrandDetailActivity.class, bb);
            }
        });
        brandList.setAdapter(bAdapter);
        //商品Adapter
        adapter = new BasicAdapter<PreferenceProduct>(this, R.layout.item_preference_product) {
            @Override
            protected void render(ViewHolder holder, PreferenceProduct product, int position) {
                holder.setImage(R.id.product_img, product.img);
                holder.setText(R.id.product_name, product.name);
                holder.setText(R.id.master_name, product.nickname);
                // Prices show two decimals, so 12.5 renders as ¥12.50.
                holder.setText(R.id.product_price, String.format("¥%.2f", product.price));
            }
        };
        mallGrid.setAdapter(adapter);
        getFiltrateTop();
        getProductList();
    }

    /**
     * Bound through the view binder as the grid's item click; position indexes the adapter's
     * current list.
     */
    @OnItemClick(R.id.mall_grid)
    void itemClick(int position) {
        PreferenceProduct p = adapter.getItem(position);
        Bundle b = new Bundle();
        b.putInt("ID", p.id);
        go(MallProductDetailActivity.class, b);
    }

    /**
     * Rebuilds both tab bars from the same list, so index i holds the same MallCategory in each,
     * and the first tab is selected in both. Each tab carries its category as its tag, and the
     * listeners and refreshTab read the id from it. A null or empty list leaves both bars empty.
     */
    private void initTabs(ArrayList<MallCategory> subCategories) {
        secondCateTab.removeAllTabs();
        secondCateTabTop.removeAllTabs();
        if (subCategories == null || subCategories.size() == 0) {
            return;
        }
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < subCategories.size(); i++) {
            MallCategory mallCategory = subCategories.get(i);
            if (i == 0) {
                secondCateTabTop.addTab(secondCateTabTop.newTab().setText(mallCategory.name).setTag(mallCategory), true);
                secondCateTab.addTab(secondCateTab.newTab().setText(mallCategory.name).setTag(mallCategory), true);
            } else {
                secondCateTabTop.addTab(secondCateTabTop.newTab().setText(mallCategory.name).setTag(mallCategory), false);
                secondCateTab.addTab(secondCateTab.newTab().setText(mallCategory.name).setTag(mallCategory), false);
            }
            titles.add(mallCategory.name);
        }
        // Selecting a tab in either bar sets secondCate, brings the other bar in line and reloads
        // from offset 0; reselecting does nothing.
        secondCateTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ProductListByCateActivity.this.secondCate = ((MallCategory)tab.getTag()).id;
                refreshTab();
                OFFSET = 0;
                getProductList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        secondCateTabTop.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ProductListByCateActivity.this.secondCate = ((MallCategory)tab.getTag()).id;
                refreshTab();
                OFFSET = 0;
                getProductList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Selects, in both bars, the tab whose category id equals secondCate; it indexes both bars
     * with the same i, which relies on initTabs giving them the same count and order.
     */
    private void refreshTab() {
        int count = secondCateTab.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = secondCateTab.getTabAt(i);
            MallCategory tag = (MallCategory)tab.getTag();
            if (tag.id == secondCate) {
                secondCateTab.getTabAt(i).select();
            }
            TabLayout.Tab tab2 = secondCateTabTop.getTabAt(i);
            MallCategory tag2 = (MallCategory)tab2.getTag();
            if (tag2.id == secondCate) {
                secondCateTabTop.getTabAt(i).select();
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_product_list_by_cate;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search_btn) {
            go(SearchActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pull-to-refresh restarts the products at offset 0 and reloads brands and tabs; either
     * callback stops the spinner.
     */
    @Override
    public void onRefresh() {
        OFFSET = 0;
        getProductList();
        getFiltrateTop();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances by one page; the response then appends, because OFFSET is no longer 0.
        OFFSET = OFFSET + MAX;
        getProductList();
    }

    //筛选功能,获取品牌、二级分类
    private void getFiltrateTop() {
        // Posts the category id to fetch its brands and sub-categories.
        final RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.example");
        Map<String, String> body = new HashMap<String, String>();
        body.put("act", "mall_getMallListByCid");
        body.put("group", "mall");
        body.put("id", cate.id + "");
        entity.setData(body);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<FiltrateResp>>() {


            @Override
            protected void onFail(Request request, Exception e) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResp(DataResp<FiltrateResp> resp) {
                // On success the brands decide the layout: with none, the strip is hidden and the
                // top tab bar is used; otherwise the strip's list is replaced and the inline bar
                // is used.
                if (resp.code == 200 && resp.data != null) {
                    Log.e("======", resp.data.toString());
                    if (resp.data.brand == null || resp.data.brand.size() == 0) {
                        brandPart.setVisibility(View.GONE);
                        secondCateTabTop.setVisibility(View.VISIBLE);
                        secondCateTab.setVisibility(View.GONE);
                    } else {
                        brandPart.setVisibility(View.VISIBLE);
                        secondCateTabTop.setVisibility(View.GONE);
                        secondCateTab.setVisibility(View.VISIBLE);
                        bAdapter.getData().clear();
                        bAdapter.getData().addAll(resp.data.brand);
                        bAdapter.notifyDataSetChanged();
                    }

                    // With no sub-categories both bars are hidden, even one just shown above;
                    // otherwise the tabs are rebuilt.
                    if (resp.data.category == null || resp.data.category.size() == 0) {
                        secondCateTab.setVisibility(View.GONE);
                        secondCateTabTop.setVisibility(View.GONE);
                    } else {
                        initTabs(resp.data.category);
                    }
                } else {
                    // A failing code or missing data hides the strip and the inline bar.
                    brandPart.setVisibility(View.GONE);
                    secondCateTab.setVisibility(View.GONE);
                }

            }

        });
    }

    private void getProductList() {
        // Requests one page: id is the category, cid the selected sub-category, and offset and max
        // the page window.
        final RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.example");
        Map<String, String> body = new HashMap<String, String>();
        body.put("act", "mall_getMallByCid");
        body.put("group", "mall");
        body.put("id", cate.id + "");
        body.put("cid", secondCate + "");
        body.put("offset", OFFSET + "");
        body.put("max", MAX + "");
        entity.setData(body);
        final int offset = OFFSET;
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<PreferenceProduct>>>() {

            protected void onFail(Request request, Exception e) {
                footer.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                if (offset != 0 && offset == OFFSET) {
                    OFFSET = offset - MAX;
                    mEnableFlag = true;
                }
            }

            @Override
            public void onResp(DataResp<List<PreferenceProduct>> resp) {
                // The adapter's own list is changed in place, so notifyDataSetChanged shows the
                // change.
                List<PreferenceProduct> products = adapter.getDataList();
                // 容错处理
                if (offset == 0 && swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    products.clear();
                    adapter.notifyDataSetChanged();
                }
                //加载更多
                footer.setVisibility(View.GONE);

                // An empty page at offset 0 shows the empty image and resizes the grid; later
                // empty pages only hide the footer and leave mEnableFlag cleared.
                if (resp.datalist == null || resp.datalist.size() == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                    // 空页面处理
                    if (offset == 0) {
                        showEmpty();
                        calGridViewWidthAndHeigh(2, mallGrid);
                        mHander.sendEmptyMessage(0x123);
                    }
                    return;
                }
                // A non-empty page allows the next bottom-scroll load.
                mEnableFlag = true;

                // Views are left untouched once the activity is closing.
                if (isFinishing())
                    return;
                if (resp.datalist != null && resp.datalist.size() != 0) {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    mallGrid.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    products.addAll(resp.datalist);
                    adapter.notifyDataSetChanged();
                    if (offset == 0) {
                        // A fresh first page scrolls back to the top.
                        mScrollView.smoothScrollTo(0, 0);
                    }

                }
            }

        });
    }

    /**
     * Hides the whole refreshable area, grid included, and shows the empty image; a later
     * non-empty page restores both.
     */
    private void showEmpty() {
        swipeRefreshLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    //滑动监听,向上滑或到顶时显示品牌栏，向下滑时隐藏
    public class OnVerticalScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Checks for the top first, then the bottom, then the direction; moves of 10 pixels or
         * less in the middle change nothing.
         */
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!recyclerView.canScrollVertically(-1)) {
                onScrolledToTop();
            } else if (!recyclerView.canScrollVertically(1)) {
                onScrolledToBottom();
            } else if (dy < -10) {
                onScrolledUp();
            } else if (dy > 10) {
                onScrolledDown();
            }
        }

        /**
         * An upward scroll or reaching the top shows the brand strip, a downward scroll hides it,
         * and reaching the bottom does nothing.
         */
        public void onScrolledUp() {
            brandPart.setVisibility(View.VISIBLE);
        }

        public void onScrolledDown() {
            brandPart.setVisibility(View.GONE);
        }

        public void onScrolledToTop() {
            brandPart.setVisibility(View.VISIBLE);
        }

        public void onScrolledToBottom() {

        }
    }

}

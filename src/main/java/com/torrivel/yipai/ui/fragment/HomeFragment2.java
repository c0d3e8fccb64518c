/*
 * Drives the home screen: a pull-to-refresh page holding a banner carousel, a list of auction
 * stages, a horizontal strip of recommended masters and a paged product grid. Views are bound into
 * the annotated fields, and initViewsAndEvents wires adapters and listeners before setting
 * isPrepared. The visibility and resume hooks load data only after that flag is set. getPageData
 * fires four independent HTTP requests whose callbacks fill the adapters in whatever order they
 * return. Product paging lives in mPage and mTotal, which the scroll view's bottom callback
 * advances and the response handlers roll back or reset.
 */
package com.torrivel.yipai.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.library.widgets.progress.CircularProgressBar;
import com.torrivel.payshare.ShareParam;
import com.torrivel.ui.activity.WebActivity;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.widgets.countdown.CountdownView;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.ui.scrollview.PullToLoadScrollView;
import com.torrivel.ui.util.ImageHelper;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.App;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.AuctionV2;
import com.torrivel.yipai.biz.entity.MallListResp;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.resp.BannerEntity;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.ExhibitItem;
import com.torrivel.yipai.biz.v2.resp.StageListResp;
import com.torrivel.yipai.event.ChangePageEvent;
import com.torrivel.yipai.ui.activity.AuctionDetailActivityV2;
import com.torrivel.yipai.ui.activity.AuctionListActivity;
import com.torrivel.yipai.ui.activity.MasterDetailActivity;
import com.torrivel.yipai.ui.activity.MasterListActivity;
import com.torrivel.yipai.ui.activity.ProductDetailActivity;
import com.torrivel.yipai.ui.activity.RoomDetailActivity;
import com.torrivel.yipai.ui.activity.StageListActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class HomeFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "HomeFragment2";
    private static final String SHOULD_SHOW_HOME_GUIDE = "SHOULD_SHOW_HOME_GUIDE";

    @Bind(R.id.scrollView)
            PullToLoadScrollView mScrollView;//下拉自动加载更多的Sv;
    @Bind(R.id.swipe_refresh_layout)
    XSwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.banner)
    ConvenientBanner mBanner;
    @Bind(R.id.stage_list_view)
    ListView mStageListView;
    @Bind(R.id.master_recycler)
    RecyclerView mMasterRecycler;
    @Bind(R.id.grid_view)
    GridView mGridView;
    @Bind(R.id.load_more_footer_progress)
    CircularProgressBar progressBar;
    @Bind(R.id.load_more_footer_container)
    RelativeLayout footer;
    @Bind(R.id.goto_shopping_btn)
    TextView gotoShoppingBtn;

    /**
     * Horizontal master strip adapter. Its last item is a placeholder with a null id, added by
     * renderMaster.
     */
    private BaseQuickAdapter<ExhibitItem> mMasterAdapter;
    private BasicAdapter<MallListResp.ProductEntity> mProductAdapter;

    /**
     * Server time copied from the latest non-empty stage response.
     */
    private Date mServerTime;
    /**
     * Product page number sent as the page parameter by getRecommend. It starts at 1 and is reset
     * to 1 by onRefresh and by an empty product response.
     */
    private int mPage = 1;
    /**
     * Compared against mPage as a page count. Starting at 1 makes onBottom treat the first page as
     * the last until a response reports a larger total.
     */
    private int mTotal = 1;
    private StageAdapter mStageAdapter;

    /**
     * 是否加载完成, 当fragment已被创建并且初始化完成.
     */
    private boolean isPrepared;

    public static HomeFragment2 newInstance () {
        HomeFragment2 fragment = new HomeFragment2();
        return fragment;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_home_2;
    }

    @Override
    protected void initViewsAndEvents() {
        showLoading();
        mSwipeRefreshLayout.setOnRefreshListener(this);//设置刷新监听器
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.v3_red));//设置刷新进度条的颜色

        mScrollView.getView();//获取ScrollView实例，类似findViewById
        mScrollView.setOnScrollListener(new PullToLoadScrollView.OnScrollListener() {//设置滚动和刷新监听器，需要实现并注入三个监听方法
            @Override public void onScroll() {
            }

            @Override public void onTop() {
            }

            // Paging rule, traced with mTotal 3: bottom hits move mPage from 1 to 2 and then from
            // 2 to 3, requesting each page with the footer shown. The next hit finds 3 < 3 false,
            // so it hides the footer after one second and reveals the shopping button.
            @Override public void onBottom() {
                if (mPage < mTotal) {
                    mPage++;
                    footer.setVisibility(View.VISIBLE);
                    getRecommend();
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override public void run() {
                            footer.setVisibility(View.GONE);
                        }
                    }, 1000);
                    gotoShoppingBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        // Banner height is 40% of the screen width, e.g. 1080 px wide gives 432 px. This matches
        // the width / 2.5 used for each banner image.
        mBanner.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth * 0.4)));

        // The stage adapter doubles as the list's item click listener, so row taps go to
        // StageAdapter.onItemClick.
        mStageListView.setAdapter(mStageAdapter = new StageAdapter(getContext()));
        mStageListView.setOnItemClickListener(mStageAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMasterRecycler.setLayoutManager(layoutManager);
        // Starts with no data until renderMaster fills it. An item with a null id is the trailing
        // placeholder and shows the fixed see-more image instead of a circular avatar.
        mMasterAdapter = new BaseQuickAdapter<ExhibitItem>(getContext(), R.layout.item_home_master, null) {
            @Override protected void convert(BaseViewHolder helper, ExhibitItem item) {
                helper.setText(R.id.master_title, item.exhibit_name);

                if (item.id == null) {
                    helper.setImageResource(R.id.master_img, R.drawable.img_see_more_r);
                } else {
                    helper.setCircleImage(R.id.master_img, R.drawable.img_head, item.logo);
                }
            }
        };
        // A real master logs an analytics event with its name and id, then opens its detail by
        // exhibitid. The placeholder, or a position with no item, opens the full master list
        // instead.
        mMasterAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                ExhibitItem item = mMasterAdapter.getItem(position);
                if (item != null && item.id != null) {

                    HashMap<String, String> map = new HashMap<>();
                    map.put("masterName", item.exhibit_name);
                    map.put("masterId", item.id + "");
                    MobclickAgent.onEvent(mContext, "master_recommend", map);
                    MasterDetailActivity.start(getContext() , item.exhibitid);
                } else {
                    go(MasterListActivity.class);
                }
            }
        });
        mMasterRecycler.setAdapter(mMasterAdapter);

        // Product cells show an image, the name and the integer price, e.g. price 1200 renders as
        // ¥1200.
        mProductAdapter = new BasicAdapter<MallListResp.ProductEntity>(getContext(), R.layout.item_mall) {
            @Override protected void render(ViewHolder holder, MallListResp.ProductEntity item, int position) {
                holder.setImage(R.id.product_img, R.drawable.img_nopaipin, item.goods_icon);
                holder.setText(R.id.title_text, item.name);
                holder.setText(R.id.price_text, String.format("¥%d", item.price));
            }
        };
        mGridView.setAdapter(mProductAdapter);

        // Set last, so lazyLoad, onVisible and onInvisible never reach the views before they are
        // configured.
        isPrepared = true;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Loads only when the fragment is both visible and set up. Otherwise nothing is fetched
        // until a later call finds both true.
        if (isVisible && isPrepared) {
            getPageData();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        // The swipe refresh layout is the view handed to the base class for its loading display.
        return ButterKnife.findById(rootView, R.id.swipe_refresh_layout);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the fragment becomes visible after setup, the banner resumes auto-turning and
        // page data is fetched again through reloadPage.
        if (isPrepared) {
            mBanner.startTurning(Constants.BANNER_TURNING);
            reloadPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while UiHelper reports busy, so resuming at that moment starts no load.
        if (!UiHelper.isBusy()) {
            lazyLoad();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isPrepared) {
            // Pauses the banner's auto-turning while hidden. onVisible restarts it.
            mBanner.stopTurning();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting mPage to 1 makes the next product response replace the grid rather than append
        // to it. The 1.5 s timer clears the spinner whatever the responses do, because otherwise
        // only the banner request's handlers clear it.
        if (mSwipeRefreshLayout != null) {
            mPage = 1;
            mSwipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1500);
            getPageData();
        }
    }

    @Override protected void reloadPage() {
        super.reloadPage();
        restore();
        // Fetches only while views are still bound, since unbind sets mSwipeRefreshLayout to null.
        if (mSwipeRefreshLayout != null) {
            getPageData();
        }
    }

    /**
     * Starts the spinner and issues four independent requests. Nothing orders their responses, so
     * each render method works on its own. The spinner is stopped by the banner path, and
     * additionally by the 1.5 s timer when the load came from onRefresh.
     */
    private void getPageData() {
        mSwipeRefreshLayout.setRefreshing(true);

        getBanners();
        getStages();
        getMasters();
        getRecommend();
    }

    private void getStages() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.auction.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "auctionstage_getStageList");
        entity.setData(params);
        // A failure or an empty list shows the empty_stage placeholder. A non-empty list hides it,
        // records the server time and replaces the rows.
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<StageListResp>>>() {

            @Override protected void onFail(Request request, Exception e) {
                ButterKnife.findById(rootView, R.id.empty_stage).setVisibility(View.VISIBLE);
            }

            @Override
            public void onResp(DataResp<List<StageListResp>> baseResp) {
                if (baseResp != null && baseResp.datalist != null && baseResp.datalist.size() != 0) {
                    ButterKnife.findById(rootView, R.id.empty_stage).setVisibility(View.GONE);
                    mServerTime = baseResp.serverTime;
                    renderStages(baseResp.datalist);
                } else {
                    ButterKnife.findById(rootView, R.id.empty_stage).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Replaces, rather than appends, the adapter data, then tries the first-run guide. An empty
     * list leaves the current rows untouched.
     */
    private void renderStages(List<StageListResp> datalist) {
        if (datalist != null && datalist.size() != 0) {

            mStageAdapter.getDataList().clear();
            mStageAdapter.getDataList().addAll(datalist);
            mStageAdapter.notifyDataSetChanged();

            showOverlay();
        }
    }

    /**
     * Shows the full-screen guide image at most once per stored preferences. The flag defaults to
     * true and is written false as soon as the overlay is added, so it will not reappear even if
     * never dismissed. It returns early when the fragment is detached, since a response can arrive
     * after that.
     */
    private void showOverlay() {
        if (getActivity() == null) {
            return;
        }

        SharedPreferences sharedPreferences = getContext().getSharedPreferences("yipai", Context.MODE_PRIVATE);
        boolean shouldShow = sharedPreferences.getBoolean(SHOULD_SHOW_HOME_GUIDE, true);
        if (shouldShow) {
            // Adding the image to the window's decor view lays it over the whole activity, not
            // just this fragment. Tapping it removes it.
            final ViewGroup container = (ViewGroup) getActivity().getWindow().getDecorView();
            final ImageView overlayImg = new ImageView(getContext());
            overlayImg.setImageResource(R.drawable.home_page_guide);
            overlayImg.setScaleType(ImageView.ScaleType.FIT_XY);
            overlayImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    container.removeView(overlayImg);
                }
            });
            container.addView(overlayImg, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            sharedPreferences.edit().putBoolean(SHOULD_SHOW_HOME_GUIDE, false).apply();
        }
    }

    private void getBanners() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.auction.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "banner_getBannerList");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<BannerEntity>>>() {
            // A failed banner request still ends the spinner, because getPageData relies on this
            // path to stop it.
            @Override protected void onFail(Request request, Exception e) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onResp(DataResp<List<BannerEntity>> baseResp) {
                if (baseResp != null && baseResp.datalist != null) {
                    renderBanner(baseResp.datalist);
                }
            }
        });
    }

    /**
     * Drops the result if the fragment is hidden or its views are unbound. An empty list stops the
     * spinner but keeps the previous banner pages.
     */
    private void renderBanner(List<BannerEntity> banners) {
        if (!isVisible || mSwipeRefreshLayout == null) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        if (banners != null && banners.size() != 0) {
            // Each page gets a new BannerHolderView. The two drawables are the normal and the
            // selected indicator dots.
            mBanner.setPages(new CBViewHolderCreator<BannerHolderView>() {
                @Override
                public BannerHolderView createHolder() {
                    return new BannerHolderView();
                }
            }, banners)
                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            mBanner.startTurning(Constants.BANNER_TURNING);
        }
    }

    private void getMasters() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.auction.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "recommend_getList");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<ExhibitItem>>>() {

            // A failure leaves the previous master strip in place.
            @Override protected void onFail(Request request, Exception e) {
            }

            @Override
            public void onResp(DataResp<List<ExhibitItem>> baseResp) {
                if (baseResp != null && baseResp.datalist != null) {
                    renderMaster(baseResp.datalist);
                }
            }
        });
    }

    /**
     * The page parameter is read from mPage when the request is built, so onBottom increments
     * mPage before calling this.
     */
    private void getRecommend() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.auction.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "mall_getRecommendList");
        params.put("page", mPage + "");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<MallListResp>>() {

            @Override protected void onFail(Request request, Exception e) {
                // Rolls back the increment made by onBottom, so the next bottom hit requests the
                // same page again. For example, a failed page 3 leaves mPage at 2. Page 1 is never
                // decremented.
                if (mPage > 1) {
                    mPage--;
                }
                if (footer != null) {
                    footer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResp(DataResp<MallListResp> baseResp) {
                if (baseResp != null && baseResp.data != null) {
                    renderRecommend(baseResp.data);
                } else {
                    // An empty response resets paging to page 1, so the next product response
                    // clears the grid.
                    mPage = 1;
                }
            }
        });
    }

    /**
     * Appends a null-id placeholder to the received list itself, then replaces the strip's data
     * with it. The adapter renders and handles that item as the see-more entry. An empty list
     * keeps the old strip.
     */
    private void renderMaster(List<ExhibitItem> masterList) {
        if (masterList != null && masterList.size() != 0) {
            ExhibitItem moreBtn = new ExhibitItem();
            moreBtn.id = null;
            moreBtn.exhibit_name = "";
            masterList.add(moreBtn);
            mMasterAdapter.addAfterClear(masterList);
        }
    }

    /**
     * Stores the new total and clears the grid only when mPage is 1, so pages 2 and up accumulate.
     * A null item list still updates mTotal, hides the footer and refreshes the grid.
     */
    private void renderRecommend(MallListResp data) {
        if (data != null) {
            footer.setVisibility(View.GONE);
            mTotal = data.getTotal();
            List<MallListResp.ProductEntity> dataList = mProductAdapter.getDataList();
            if (mPage == 1) {
                dataList.clear();
            }
            ArrayList<MallListResp.ProductEntity> list = data.getList();
            if (list != null) {
                dataList.addAll(list);
            }
            mProductAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts MALL_POS on the default EventBus. Switching pages is left to its subscribers.
     */
    @OnClick(R.id.goto_shopping_btn) void gotoShopping() {
        EventBus.getDefault().post(ChangePageEvent.MALL_POS);
    }

    /**
     * The analytics event is sent before the fast-click check, so it is logged even when
     * navigation is skipped.
     */
    @OnClick(R.id.more_btn) void moreRooms() {
        MobclickAgent.onEvent(getContext(), "all_auction");
        if (!UiHelper.isFastClick()) {
            go(StageListActivity.class);
        }
    }

    /**
     * Opens the auction list with TYPE 0 in the bundle.
     */
    @OnClick(R.id.zero_btn) void goZero() {
        MobclickAgent.onEvent(getContext(), "zero_auction");
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 0);
        go(AuctionListActivity.class, bundle);
    }

    @OnClick(R.id.choujiang_btn) void goChoujiang() {
        MobclickAgent.onEvent(getContext(), "lucky_round");
        if (!UiHelper.isFastClick()) {
            String url = "http://mobile.auction.example//Turntable";
            // When a user is signed in, their token is appended as a query parameter so the web
            // page receives it.
            if (App.getCurrentUser() != null) {
                url += "?token=" + App.getCurrentUser().getToken();
            }
            WebActivity.startWithUrl(getContext(), "幸运大转盘", url);
        }
    }

    @OnClick(R.id.rmb_1_btn) void goDuobao() {
        MobclickAgent.onEvent(getContext(), "one_duobao");
        if (!UiHelper.isFastClick()) {
            String url = "http://mobile.auction.example//Duobao";
            if (App.getCurrentUser() != null) {
                url += "?token=" + App.getCurrentUser().getToken();
            }
            // Copied into a final local so the anonymous callback can read it.
            final String finalUrl = url;
            // Share parameters are fetched first. A failure or an empty result still opens the
            // page, only without the share menu.
            ApiClient.getInst().shareParams(1, "artcompetelist", new com.torrivel.yipai.biz.v2.api.GsonRespCallback<ShareParam>() {
                @Override
                protected void onFail(com.squareup.okhttp.Request request, IOException e) {
                    WebActivity.startWithUrl(getContext(), "艺术夺宝", finalUrl);
                }

                @Override
                public void onResp(BaseResp<ShareParam> baseResp) {
                    if ((baseResp != null) && (baseResp.data != null)) {
                        HashMap<Integer, Object> map = new HashMap<>();
                        // The ShareParam is keyed by the action_share menu id, which ties it to
                        // that item of menu_share.
                        map.put(R.id.action_share, baseResp.data);
                        WebActivity.start(getContext(), "艺术夺宝", finalUrl, null, R.menu.menu_share, map);
                    } else {
                        WebActivity.startWithUrl(getContext(), "艺术夺宝", finalUrl);
                    }
                }
            });
        }
    }

    @OnClick(R.id.master_list_btn) void goMasterList() {
        go(MasterListActivity.class);
    }

    /**
     * The position comes from the grid click forwarded by the view binder. The product id is
     * passed under ID to the detail screen.
     */
    @OnItemClick(R.id.grid_view) void goProductDetail (int position) {
        MallListResp.ProductEntity item = mProductAdapter.getItem(position);
        if (item != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("productName", item.name);
            map.put("productId", item.id + "");
            MobclickAgent.onEvent(mContext,"master_recommend", map);

            Bundle bundle = new Bundle();
            bundle.putInt("ID", item.id);
            go(ProductDetailActivity.class, bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Renders each stage row and handles its taps. The list uses this adapter as its item click
     * listener, and onEnd reloads all stages when a countdown finishes.
     */
    class StageAdapter extends BasicAdapter<StageListResp> implements android.widget.AdapterView.OnItemClickListener, CountdownView.OnCountdownEndListener {

        public StageAdapter(Context context) {
            super(context, R.layout.item_stage);
        }

        /**
         * A new two-page PagerAdapter is built on every render of the row, capturing this row's
         * item and position.
         */
        @Override protected void render(ViewHolder holder, final StageListResp item, final int position) {
            holder.setText(R.id.title_text, item.name);
            holder.setText(R.id.count_text, String.format("%d人围观", item.onlookercount));

            final TextView status_text = (TextView) holder.getSubView(R.id.status_text);
            ViewPager pager = (ViewPager) holder.getSubView(R.id.stage_pager);

            // Page 0 shows the cover image, page 1 the horizontal list of auctions
            pager.setAdapter(new PagerAdapter() {

                // With a count of 2, only positions 0 and 1 are requested, so the last branch of
                // instantiateItem does not run.
                @Override public int getCount() {
                    return 2;
                }

                // Each page object is its own view, as isViewFromObject checks, so destroying a
                // page just removes that view.
                @Override public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override public Object instantiateItem(ViewGroup container, int pos) {
                    if (pos == 0) {
                        ImageView view = (ImageView) LayoutInflater.from(HomeFragment2.this.getContext()).inflate(R.layout.item_stage_cover, null, false);
                        ImageHelper.loadImage(view, R.drawable.img_room_default, item.coverimg);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                // The cover forwards to the row click handler with this row's
                                // position, so tapping the cover acts exactly like tapping the
                                // row.
                                onItemClick(null, null, position, 0);
                            }
                        });
                        container.addView(view);
                        return view;
                    } else if (pos == 1) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_stage_auctions, null, false);
                        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.stage_auction_list);
                        TextView text = (TextView) view.findViewById(R.id.stage_auction_num);
                        text.setText(item.auctions.size() + "件拍品 立即参与 >");
                        text.setOnClickListener(new View.OnClickListener() {

                            // Opens the room like a row tap and bumps the local onlooker count, so
                            // the row redraws with the new value at once.
                            @Override public void onClick(View v) {
                                if (!UiHelper.isFastClick()) {
                                    RoomDetailActivity.start(getActivity(), item.id, item.type, item.stageid, DateTimeUtils.format(item.openTime, "yyyy-MM-dd"));
                                    item.onlookercount++;
                                    notifyDataSetChanged();
                                }
                            }
                        });
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        final ArrayList<AuctionV2> auctions = item.auctions;
                        recyclerView.setLayoutManager(layoutManager);
                        // The adapter reads the stage's own auctions list. Inside convert, item
                        // refers to the auction and shadows the stage item.
                        final BaseQuickAdapter<AuctionV2> adapter = new BaseQuickAdapter<AuctionV2>(getActivity(), R.layout.item_home_auction, auctions) {
                            @Override protected void convert(BaseViewHolder helper, AuctionV2 item) {
                                helper.setText(R.id.title_text, item.getName());
                                helper.setImageUrl(R.id.auction_img, R.drawable.img_nopaipin, item.getImg());
                            }
                        };
                        recyclerView.setAdapter(adapter);
                        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                            @Override public void onItemClick(View v, int pos) {
                                // Opens the auction detail with the auction's id under
                                // KEY_AUCTION_ID.
                                AuctionV2 auction = adapter.getItem(pos);
                                if (auction != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("KEY_AUCTION_ID", auction.getId());
                                    go(AuctionDetailActivityV2.class, bundle);
                                }
                            }
                        });
                        container.addView(view);
                        return view;
                    } else {
                        return super.instantiateItem(container, pos);
                    }
                }
            });
            status_text.setText(item.getStatusText());

            // Not-yet-open stages show the formatted open time in blue, bidding stages a fixed
            // label in red and closed stages a fixed label in gray.
            if (item.isPrepare()) {
                holder.setText(R.id.stage_status, DateTimeUtils.convert(item.openTime, "MM月dd日 HH:mm开拍"));
                ((TextView)holder.getSubView(R.id.stage_status)).setTextColor(ContextCompat.getColor(getActivity(), R.color.v3_blue));
            } else if (item.isBidding()) {
                holder.setText(R.id.stage_status, "竞拍中");
                ((TextView)holder.getSubView(R.id.stage_status)).setTextColor(ContextCompat.getColor(getActivity(), R.color.v3_red));
            } else if (item.isClosed()) {
                holder.setText(R.id.stage_status, "已结束");
                ((TextView)holder.getSubView(R.id.stage_status)).setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
            }
        }

        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Guarded against fast repeat taps. The local onlooker increment gives immediate
            // feedback, while addPV reports the visit to the server.
            if (!UiHelper.isFastClick()) {
                StageListResp item = getItem(position);
                if (item != null) {
                    RoomDetailActivity.start(getActivity(), item.id, item.type, item.stageid, DateTimeUtils.format(item.openTime, "yyyy-MM-dd"));
                    item.onlookercount++;
                    notifyDataSetChanged();

                    addPV(item);
                }
            }
        }

        /**
         * Posts room_addCount with the stage id. Both outcomes are ignored, so the shown count
         * stays the local increment until stages are reloaded.
         */
        private void addPV(final StageListResp item) {
            RequestEntity entity = new RequestEntity();
            entity.setUrl("http://api.auction.example");
            Map<String, String> params = new HashMap<>();
            params.put("act", "room_addCount");
            params.put("stageid", String.format("%d", item.stageid));
            entity.setData(params);
            HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<StageListResp>>>() {

                @Override protected void onFail(Request request, Exception e) {
                }

                @Override public void onResp(DataResp<List<StageListResp>> baseResp) {

                }
            });
        }

        /**
         * A countdown reaching zero reloads the whole stage list, so the statuses shown come from
         * the server again.
         */
        @Override public void onEnd(CountdownView cv) {
            getStages();
        }
    }

    /**
     * Banner page holder: createView makes one image view per page, and UpdateUI binds an entity's
     * image and click to it.
     */
    class BannerHolderView implements com.bigkoo.convenientbanner.holder.Holder<BannerEntity> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // Height is width / 2.5, e.g. 1080 px gives 432 px, the same 40% used for the banner
            // container.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(mScreenWidth, (int) (mScreenWidth / 2.5)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, final BannerEntity bannerEntity) {
            ImageHelper.loadImage(imageView, R.drawable.img_banner, bannerEntity.img);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View v) {
                    // The image is made unclickable and re-enabled one second later, blocking
                    // repeat taps. This happens even when no screen is opened.
                    v.setClickable(false);

                    if (getActivity() != null) {
                        // Only entities that yield an intent are logged and started, with
                        // CODE_BANNER_DETAIL as the request code.
                        Intent intent = bannerEntity.getIntent(getActivity());
                        if (intent != null) {

                            HashMap<String, String> map = new HashMap<>();
                            map.put("bannerId", bannerEntity.id + "");
                            MobclickAgent.onEvent(mContext,"banner_click", map);

                            startActivityForResult(intent, Constants.RequestCode.CODE_BANNER_DETAIL);
                        }
                    }
                    v.postDelayed(new Runnable() {
                        @Override public void run() {
                            v.setClickable(true);
                        }
                    }, 1000);
                }
            });
        }
    }
    /**
     * Created with the fragment, so it posts to the looper of the constructing thread. onBottom
     * uses it to hide the footer after a delay.
     */
    Handler handler = new Handler();
}

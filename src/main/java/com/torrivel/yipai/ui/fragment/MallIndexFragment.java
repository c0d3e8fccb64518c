/*
 * Shows the mall home page: a rotating search keyword, a banner carousel, a category grid,
 * recommended channels, a paged product grid and a cart count. Each section is filled by its own
 * POST request whose callback updates only that section's adapter or view. initViewsAndEvents
 * attaches views and adapters and then sets isPrepared. lazyLoad, onVisible, reloadPage and
 * onRefresh all funnel into getPageData, which fires the requests. The bottom-of-scroll listener
 * and the product callbacks share OFFSET, MAX and mEnableFlag to page through products one request
 * at a time.
 */
package com.torrivel.yipai.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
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
import com.torrivel.ui.util.ImageHelper;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.App;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.BannerEntity;
import com.torrivel.yipai.biz.v2.resp.CartCountResp;
import com.torrivel.yipai.biz.v2.resp.ChannelListResp;
import com.torrivel.yipai.biz.v2.resp.MallCategory;
import com.torrivel.yipai.biz.v2.resp.PreferenceProduct;
import com.torrivel.yipai.event.Events;
import com.torrivel.yipai.ui.activity.AllChannelActivity;
import com.torrivel.yipai.ui.activity.ChannelDetailActivity;
import com.torrivel.yipai.ui.activity.MallProductDetailActivity;
import com.torrivel.yipai.ui.activity.ProductListByCateActivity;
import com.torrivel.yipai.ui.activity.SearchActivity;
import com.torrivel.yipai.ui.activity.ShoppingCartActivity;
import com.torrivel.yipai.ui.adapter.MallChannelAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Request;

/**
 * Registers itself as the pull-to-refresh listener in initViewsAndEvents, so a pull calls
 * onRefresh below.
 */
public class MallIndexFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.search_hotkey)TextView hotKey;
    @Bind(R.id.banner)ConvenientBanner mBanner;
    @Bind(R.id.cate_list)
    NoScrollGridView cateList;
    @Bind(R.id.channel_list)
    NoScrollListView channelList;
    @Bind(R.id.product_list)NoScrollGridView productList;
    @Bind(R.id.load_more_footer_container)RelativeLayout footer;
    @Bind(R.id.scrollView)MyScrollView mScrollView;
    @Bind(R.id.swipe_refresh_layout)
    XSwipeRefreshLayout swipeRefreshLayout;
    private BasicAdapter<MallCategory> cateAdapter;
    @Bind(R.id.channel_part)LinearLayout channelPart;
    private MallChannelAdapter channelAdapter;
    private BasicAdapter<PreferenceProduct> productAdapter;
    @Bind(R.id.cart_count_text)TextView cartCountText;
    /**
     * Start index of the next product page, sent as the offset parameter. 0 marks a first page,
     * whose response replaces the grid instead of appending; after two bottom hits it is 20.
     */
    private int OFFSET=0;
    /**
     * Page size sent as max, and also the step OFFSET moves by on each bottom hit and on each
     * failed load.
     */
    private int MAX=10;
    /**
     * This latch blocks repeated load-more requests while one is pending. It is cleared on a
     * bottom hit and set again by a successful product response or a failed request.
     */
    boolean mEnableFlag = true;
    Handler handler = new Handler();
    /**
     * Set at the end of initViewsAndEvents; lazyLoad, onVisible and onInvisible check it so they
     * do nothing before views and adapters exist.
     */
    private boolean isPrepared;
    /**
     * Layout params last computed by calGridViewWidthAndHeigh, kept so mHander can apply them to
     * productList again.
     */
    private ViewGroup.LayoutParams params;

    public static MallIndexFragment newInstance() {
        MallIndexFragment fragment = new MallIndexFragment();
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The spinner starts on and is later switched off by renderBanner or by the product
        // response.
        swipeRefreshLayout.setRefreshing(true);
        mScrollView.setScrollChangedListener(mScrollChangedListener);
        // Banner height is 0.4 of the screen width; a width of 1080 gives 432.
        mBanner.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, (int)(mScreenWidth*0.4)));
        initAdapter();
        // Set last, after the adapters are attached, because the request callbacks fill those
        // adapters.
        isPrepared = true;
    }

    /**
     * Fetches a list of search keywords and cycles them through hotKey.
     */
    private void getSearchHotKey() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.mall.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "search_getConfig");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<String>>>() {

            @Override
            public void onResp(final DataResp<List<String>> baseResp) {
                // With no keywords a fixed prompt is shown and no timer is started.
                if (baseResp.datalist == null || baseResp.datalist.size() == 0) {
                    hotKey.setText("请输入搜索关键字");
                } else {
                    // Android's CountDownTimer counts in milliseconds: this one ticks every 10000
                    // ms for up to 10000000 ms (about 2.8 hours), with the first tick right after
                    // start. Each tick shows a randomly chosen keyword, which may repeat the
                    // previous one.
                    CountDownTimer cdt = new CountDownTimer(10000000, 10000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The timer cancels itself once the fragment has no activity or is
                            // hidden, so it stops writing to hotKey; a later getPageData starts a
                            // new one.
                            if (getActivity()==null || !isVisible){
                                cancel();
                                return;
                            }else {
                                hotKey.setText(baseResp.datalist.get(new Random().nextInt(baseResp.datalist.size())));
                            }

                        }
                        @Override
                        public void onFinish() {
                        }
                    };
                    cdt.start();
                }
            }

            @Override
            protected void onFail(Request request, Exception e) {}
        });
    }

    /**
     * Creates the three adapters and attaches them to their lists. The request callbacks only
     * refill these adapters' data lists, so this must run before any response arrives.
     */
    private void initAdapter() {
        channelAdapter = new MallChannelAdapter(getActivity());
        cateAdapter=new BasicAdapter<MallCategory>(getActivity(), R.layout.item_mall_cate) {
            @Override
            protected void render(ViewHolder holder, MallCategory item, int position) {
                // A category cell shows only its icon.
                holder.setImageFitCenter(R.id.cate_icon, item.img);
            }
        };
        productAdapter=new BasicAdapter<PreferenceProduct>(getActivity(), R.layout.item_preference_product) {
            @Override
            protected void render(ViewHolder holder, final PreferenceProduct item, int position) {
                holder.setImage(R.id.product_img, R.drawable.img_nopaipin,item.img);
                holder.setText(R.id.product_name, item.name);
                holder.setText(R.id.master_name, item.nickname);
                // Price is shown with two decimals after the yen sign, so 12.5 becomes ¥12.50.
                holder.setText(R.id.product_price, String.format("¥%.2f", item.price));
                // Only the product image opens the detail screen, passing the product id under the
                // key ID.
                holder.onClick(R.id.product_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle=new Bundle();
                        bundle.putInt("ID",item.id);
                        go(MallProductDetailActivity.class,bundle);
                    }
                });
            }
        };
        cateList.setAdapter(cateAdapter);
        channelList.setAdapter(channelAdapter);
        productList.setAdapter(productAdapter);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Data is loaded only when the fragment is both visible and prepared. onResume also calls
        // this unless UiHelper.isBusy() returns true.
        if (isVisible && isPrepared) {
            getPageData();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (isPrepared) {
            if(mBanner !=null){
                // The banner auto-advances every BANNER_TURNING ms while visible and is stopped in
                // onInvisible, so it does not run while off screen.
                mBanner.startTurning(Constants.BANNER_TURNING);
            }
            // Every time the prepared fragment becomes visible, the whole page is reloaded from
            // its first product page.
            reloadPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!UiHelper.isBusy()) {
            lazyLoad();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isPrepared) {
            if(mBanner !=null){
                mBanner.stopTurning();
            }
        }
    }

    @Override
    protected void reloadPage() {
        super.reloadPage();
        // The base restore() runs first. Then OFFSET is reset so the product response clears the
        // grid before adding the first page.
        restore();
        OFFSET=0;
        getPageData();
    }


    private void getPageData() {
        // Nothing is requested while hidden or detached; isVisible comes from the base class.
        if (isVisible && !isDetached()) {
            getBanners();
            getCates();
            getChannelList();
            getProductList();
            getSearchHotKey();
            // The cart badge is shown and fetched only for a logged-in user. Otherwise it is
            // hidden and no cart request is sent.
            if (App.getCurrentUser() != null) {
                cartCountText.setVisibility(View.VISIBLE);
                getCartCount();
            } else {
                cartCountText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected View getLoadingTargetView() {
        // The loading view from the base class is placed over the swipe refresh layout.
        return ButterKnife.findById(rootView, R.id.swipe_refresh_layout);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_mall_index;
    }

    /**
     * Sets gridView's height to the summed height of its rows plus 50. Each item is measured with
     * unspecified constraints, and each row counts the height of its last item. Returns early when
     * there is no adapter, leaving params unchanged.
     */
    public void calGridViewWidthAndHeigh(int numColumns, NoScrollGridView gridView) {
        // 获取GRIDVIEW对应的ADAPTER
        BasicAdapter listAdapter = (BasicAdapter) gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int len = listAdapter.getCount();
        int totalHeight = 0;
        View listItem = null;
        int i = 0;
        // Example with 5 items and 2 columns: i = 1 and i = 3 close full rows (items 2 and 4), and
        // i = 4 is the last item of a partial row (item 5), so three heights are summed. With 0
        // items the height is just 50.
        for (i = 0; i < len; i++) {
            listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            //每满一行累加一次行高
            if ((i + 1) % numColumns == 0) {
                totalHeight += listItem.getMeasuredHeight();
            }
            //兼容行数不被列数整除
            if (((i + 1) == len) && (((i + 1) % numColumns) != 0)) {
                totalHeight += listItem.getMeasuredHeight();
            }
        }
        totalHeight += 50;//修正预留
        // The params are also kept in the field so mHander can reapply them later.
        params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reapplies the stored params to productList; the message's what value is not read.
            productList.setLayoutParams(params);
            super.handleMessage(msg);
        }
    };

    @OnItemClick(R.id.cate_list)void cateClick( int position){
        // The position comes from the binder's item listener. The whole category object is passed
        // as a Serializable under MALL_CATE, and a null item opens nothing.
        MallCategory item = cateAdapter.getItem(position);
        if (item != null) {
            Bundle bundle=new Bundle();
            bundle.putSerializable("MALL_CATE",item);
            go(ProductListByCateActivity.class,bundle);
        }
    }
    @OnItemClick(R.id.channel_list)void channelClick( int position){
        ChannelListResp item = channelAdapter.getItem(position);
        if (item != null) {
            Bundle bundle=new Bundle();
            // Only the channel id is passed on, under CHANNEL_ID.
            bundle.putInt("CHANNEL_ID",item.id);
            go(ChannelDetailActivity.class,bundle);
        }
    }
    @OnClick(R.id.all_channel_btn) public void onClick() {
        go(AllChannelActivity.class);
    }

    @OnClick(R.id.my_cart)void cartPage(){
        go(ShoppingCartActivity.class);
    }

    @OnClick(R.id.search_part)void goSearch(){
        go(SearchActivity.class);
    }

    @Override
    public void onRefresh() {
        if (swipeRefreshLayout != null) {
            // Turns the spinner off after 1.5 s whether or not the requests have returned. The
            // inner null check covers the view having been unbound before the delay ends.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1500);
            // Paging restarts at the first page, so the product response replaces the grid.
            OFFSET=0;
            // The channel list is emptied before refetching. A non-empty response refills it,
            // while an empty response hides the whole section.
            channelAdapter.getDataList().clear();
            channelAdapter.notifyDataSetChanged();
            getPageData();
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * A RefreshEvent refetches only the cart count, not the rest of the page.
     */
    public void onEventMainThread(Events.RefreshEvent event) {
        getCartCount();
    }

 private MyScrollView.ScrollChangedListener mScrollChangedListener = new MyScrollView.ScrollChangedListener() {
        @Override
        public void onScrollChanged(int scrollY) {
            int scrollViewMeasuredHeight = mScrollView.getHeight();
            int contentHeight = mScrollView.getChildAt(0).getMeasuredHeight();
            // The bottom is reached when scrollY plus the visible height reaches the content
            // height; with content 3000 and height 1200, scrollY 1800 triggers.
            if ((scrollY + scrollViewMeasuredHeight) >= contentHeight) {
                // Further bottom hits are ignored while a page request is still pending.
                if(!mEnableFlag){
                    return;
                }
                mEnableFlag = false;
                footer.setVisibility(View.VISIBLE);
                // The offset advances before the request. If the request fails, the offset is
                // rolled back.
                OFFSET+=MAX;
                // The request runs 500 ms later, posted on the activity's decor view, so the
                // fragment must have an activity when the bottom is hit.
                getActivity().getWindow().getDecorView().postDelayed(new Runnable() { //延时更新
                    @Override
                    public void run() {
                        getProductList();
                    }
                }, 500);
            }
        }
    };


    /**
     * On code 200 or 229 the category list is replaced by the response; a null list leaves the
     * grid empty. Any other code shows the server message.
     */
    private void getCates() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.mall.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "mall_getMallCategoryList");
        params.put("group", "mall");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<MallCategory>>>() {

            @Override
            public void onResp(final DataResp<List<MallCategory>> baseResp) {
                // Loading is hidden before the code is checked, so any response ends it.
                hideLoading();
                if (baseResp.code == 200 || baseResp.code == 229) {
                    cateAdapter.getDataList().clear();
                    if (baseResp.datalist != null) {
                        cateAdapter.getDataList().addAll(baseResp.datalist);
                    }
                    cateAdapter.notifyDataSetChanged();
                } else {
                    showToast(baseResp.message);
                }
            }

            @Override
            protected void onFail(Request request, Exception e) {

            }
        });
    }
    private void getChannelList() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.mall.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "mall_getMallChannelList");
        params.put("group", "mall");
        // Requests only channels with commend set to 1.
        params.put("commend", "1");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<ChannelListResp>>>() {

            @Override
            public void onResp(final DataResp<List<ChannelListResp>> baseResp) {
                hideLoading();
                if (baseResp.code == 200 || baseResp.code == 229) {
                    // An empty or null list hides the channel section and leaves the adapter's
                    // previous data in place.
                    if(baseResp.datalist==null || baseResp.datalist.size()==0){
                        channelPart.setVisibility(View.GONE);
                    }else{
                        channelPart.setVisibility(View.VISIBLE);
                        channelAdapter.getDataList().clear();
                        channelAdapter.getDataList().addAll(baseResp.datalist);
                        channelAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(baseResp.message);
                }
            }

            @Override
            protected void onFail(Request request, Exception e) {

            }
        });
    }
    /**
     * Requests one page of MAX products starting at OFFSET; both values are sent as strings.
     */
    private void getProductList() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.mall.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "mall_getMallSkuinfo");
        params.put("group", "mall");
        params.put("offset",OFFSET+"");
        params.put("max",MAX+"");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<PreferenceProduct>>>() {

            @Override
            protected void onFail(Request request, Exception e) {
                footer.setVisibility(View.GONE);
                // The subtraction is skipped at 0, so a failed first-page load keeps OFFSET at 0;
                // a failure at 10 returns it to 0.
                if (OFFSET > 0) {
                    OFFSET-=MAX;
                }
                mEnableFlag = true;
            }

            @Override
            public void onResp(final DataResp<List<PreferenceProduct>> baseResp) {
                hideLoading();
                // All handling, including reopening the load-more latch, happens only while
                // swipeRefreshLayout is still bound.
                if(swipeRefreshLayout!=null){
                    swipeRefreshLayout.setRefreshing(false);
                    footer.setVisibility(View.GONE);
                if (baseResp.code == 200 || baseResp.code == 229) {
                    mEnableFlag = true;
                    // At OFFSET 0 the old products are cleared before this page is added. At
                    // OFFSET 20 the page is appended after the products already shown.
                    if(OFFSET==0){
                        productAdapter.getDataList().clear();
                        productAdapter.notifyDataSetChanged();
                    }
                    if(baseResp!=null && baseResp.datalist!=null && baseResp.datalist.size()!=0){
                        productAdapter.getDataList().addAll(baseResp.datalist);
                        productAdapter.notifyDataSetChanged();
                    }else{
                        // An empty first page recalculates the height of the now-empty grid, which
                        // comes to 50, and reapplies it through mHander.
                        if(OFFSET==0){
                            calGridViewWidthAndHeigh(2,productList);
                            mHander.sendEmptyMessage(0x123);
                        }
                    }
                } else {
                    showToast(baseResp.message);
                }
                }
            }
        });
    }
    private void getBanners() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.mall.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "mall_getMallBanner");
        params.put("group", "mall");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<BannerEntity>>>() {
            @Override
            public void onResp(final DataResp<List<BannerEntity>> baseResp) {
                // Only a non-null list reaches renderBanner. Failures leave the current banner
                // pages as they are.
                if (baseResp != null && baseResp.datalist!=null) {
                    renderBanner(baseResp.datalist);
                }
            }

            @Override
            protected void onFail(Request request, Exception e) {

            }
        });
    }
    /**
     * ConvenientBanner creates one holder per page. Each holder keeps the ImageView it built in
     * createView and fills it in UpdateUI.
     */
    class BannerHolderView implements Holder<BannerEntity> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // width / 2.5 equals the 0.4 ratio used for the banner itself, so 1080 gives 432.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(mScreenWidth, (int) (mScreenWidth / 2.5)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, final BannerEntity bannerEntity) {
            ImageHelper.loadImage(imageView,R.drawable.img_banner,bannerEntity.img);
            // 点击事件
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The image stays unclickable for 1000 ms after each tap, so a quick double
                    // tap opens at most one screen.
                    view.setClickable(false);
                    if (getActivity() != null) {
                        // When getIntent returns null, the tap still disables the view for a
                        // second but opens nothing and logs no event.
                        Intent intent = bannerEntity.getIntent(getActivity());
                        if (intent != null) {
                            HashMap<String, String> map = new HashMap<>();
                            // The analytics event records the banner id and the user id, or "0"
                            // when nobody is logged in.
                            map.put("target_id", bannerEntity.id + "");
                            if(App.getCurrentUser()!=null){
                                map.put("uid", App.getCurrentUser().getId() + "");
                            }else{
                                map.put("uid","0");
                            }
                            MobclickAgent.onEvent(mContext, "home_banner_click",map);
                            startActivityForResult(intent, Constants.RequestCode.CODE_BANNER_DETAIL);
                        }
                    }
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setClickable(true);
                        }
                    }, 1000);
                }
            });
        }
    }



    private void renderBanner(List<BannerEntity> banners) {
        // Does nothing when hidden or after unbind. Otherwise it turns the spinner off even for an
        // empty list, but replaces pages only when there is at least one banner.
        if (!isVisible || swipeRefreshLayout==null) return;
        swipeRefreshLayout.setRefreshing(false);
        if (banners == null || banners.size() == 0) {
            return;
        }
        mBanner.setPages(new CBViewHolderCreator<BannerHolderView>() {
                    @Override
                    public BannerHolderView createHolder() {
                        return new BannerHolderView();
                    }
                }, banners)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // Auto-turning is started again with the new pages, then the banner takes focus.
        mBanner.startTurning(Constants.BANNER_TURNING);
        mBanner.setFocusable(true);
        mBanner.setFocusableInTouchMode(true);
        mBanner.requestFocus();
    }

    private void getCartCount() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.mall.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "car_carSkuCount");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<CartCountResp>>() {
            @Override
            public void onResp(final DataResp<CartCountResp> baseResp) {
                // Here only code 200 counts as success, whereas the other requests also accept
                // 229. Any other code shows the server message.
                if (baseResp.code == 200) {
                    cartCountText.setText(baseResp.data.count + "");
                } else {
                    showToast(baseResp.message);
                }
            }

            @Override
            protected void onFail(Request request, Exception e) {

            }
        });
    }
}

/*
 * Builds the home screen from several independent POST requests: a rotating search hint, a
 * service-rule image, up to three ad tiles, a banner carousel, a paged recommendation list and a
 * cart count. initViewsAndEvents wires the views, sets isPrepared and fetches the search hints
 * once. Every other load goes through getPageData, which is reached from lazyLoad (via onResume),
 * onVisible through reloadPage, pull-to-refresh and the no-network click; it resets OFFSET to 0 so
 * the list starts over. The scroll listener drives paging: reaching the bottom of MyScrollView
 * advances OFFSET by MAX and requests the next page, and mEnableFlag blocks further requests until
 * that request answers. The callbacks check for null views because ButterKnife.unbind clears them
 * in onDestroyView.
 */
package com.torrivel.yipai.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.widgets.MyScrollView;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.ui.util.ImageHelper;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.App;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.BannerEntity;
import com.torrivel.yipai.biz.v2.resp.CartCountResp;
import com.torrivel.yipai.biz.v2.resp.HomeItemResp;
import com.torrivel.yipai.biz.v2.resp.ServiceRuleResp;
import com.torrivel.yipai.event.Events;
import com.torrivel.yipai.ui.activity.SearchActivity;
import com.torrivel.yipai.ui.activity.ShoppingCartActivity;
import com.torrivel.yipai.ui.adapter.HomeAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Request;

/**
 * 首页
 *
 */
public class HomeFragment4 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    @Bind(R.id.scrollView)
    MyScrollView mScrollView;
    @Bind(R.id.swipe_refresh_layout)
    XSwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.banner)
    ConvenientBanner mBanner;

    @Bind(R.id.home_list_view)
    NoScrollListView homeListView;
    @Bind(R.id.load_more_footer_container)
    RelativeLayout footer;
    @Bind(R.id.empty_text)
    ImageView emptyText;

    @Bind(R.id.no_network)
    ImageView noNetwork;

    /**
     * Holds the items of every page loaded so far; getDataList clears it when OFFSET is 0 and
     * appends to it otherwise.
     */
    private HomeAdapter adapter;
    @Bind(R.id.search_hotkey)
    TextView hotKey;

    @Bind(R.id.service_rule)
    ImageView serviceRule;

    @Bind(R.id.divider1)
    View divider1;

    @Bind(R.id.first_adv)
    ImageView firstAdv;
    @Bind(R.id.second_adv)
    ImageView secondAdv;
    @Bind(R.id.third_adv)
    ImageView thirdAdv;

    @Bind(R.id.adv_part)
    RelativeLayout advPart;

    @Bind(R.id.cart_count_text)
    TextView cartCountText;

    /**
     * Set only at the end of initViewsAndEvents, so lazyLoad, onVisible and onInvisible never
     * touch views or start requests before they are bound.
     */
    private boolean isPrepared;


    //分页的开始
    private int OFFSET = 0;
    //每页的最大记录数
    private int MAX = 10;
    //是否允许加载下一页
    boolean mEnableFlag = true;
    /**
     * Holds the list's own LayoutParams object after setListViewHeightBasedOnChildren edits its
     * height; mHander later passes it back to setLayoutParams so the new height is laid out.
     */
    private ViewGroup.LayoutParams params;

    /**
     * 动态设置ListView的高度
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(HomeAdapter mAdapter, ListView listView) {
        // With no adapter, params is left as it was.
        if (mAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is inflated fresh (no recycled view) and measured with at most the list's
        // current width and a zero height spec, which is UNSPECIFIED, so each row reports its
        // natural height.
        for (int i = 0; i < mAdapter.getCount(); i++) {

            View listItem = mAdapter.getView(i, null, listView);
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(homeListView.getWidth(), View.MeasureSpec.AT_MOST);
            listItem.measure(desiredWidth, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        params = listView.getLayoutParams();
        // Example: three rows of 100 px with a 2 px divider give 300 + 2 * (3 - 1) = 304 px. The
        // height is written into the list's existing params object in place.
        params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
    }

    Handler handler = new Handler();
    public static HomeFragment4 newInstance() {
        HomeFragment4 fragment = new HomeFragment4();
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The spinner shows at once and is turned off by getDataList's response, by renderBanner,
        // or by the 1.5 s timer in onRefresh and reload.
        swipeRefreshLayout.setRefreshing(true);
        mScrollView.setScrollChangedListener(mScrollChangedListener);

        // The banner is 40% of the screen width tall; for example, a 1080 px screen gives 432 px,
        // the same size BannerHolderView gives each page.
        mBanner.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth * 0.4)));
        adapter = new HomeAdapter(getActivity());
        homeListView.setAdapter(adapter);

        // Only from this point can lazyLoad and onVisible start getPageData.
        isPrepared = true;
        // Search hints are fetched once per view creation and are not part of getPageData's
        // refresh.
        getSearchHotKey();
    }

    private void getSearchHotKey() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.shop.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "search_getConfig");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<String>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
            }

            @Override
            public void onResp(final DataResp<List<String>> baseResp) {
                // An empty or missing list falls back to a fixed prompt, and no timer starts.
                if (baseResp.datalist == null || baseResp.datalist.size() == 0) {
                    hotKey.setText("请输入搜索关键字");
                } else {
                    // The timer runs for 10,000,000 ms with a 10,000 ms interval, so the hint
                    // changes about every 10 seconds for roughly 2.8 hours.
                    CountDownTimer cdt = new CountDownTimer(10000000L, 10000L) {
                        @Override
                        public void onTick(long l) {
                            // Once the fragment has no activity, the timer cancels itself. While
                            // the fragment is only hidden, the timer keeps ticking but leaves the
                            // text alone.
                            if (getActivity() == null) {
                                cancel();
                            } else if (isVisible) {
                                // Picks a random index in [0, size); with three keywords,
                                // nextInt(3) yields 0, 1 or 2, and the same keyword may repeat.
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
        });
    }

    @OnClick(R.id.tuiguang)
    void tuiguangPage() {
        // The cart page opens only for a logged-in user; otherwise the click does nothing.
        if (App.getCurrentUser(getActivity()) != null) {
            go(ShoppingCartActivity.class);
        }
    }

    @OnClick(R.id.no_network)
    void reload() {
        // swipeRefreshLayout is null after unbind, so nothing is reloaded once the view is gone.
        if (swipeRefreshLayout != null) {
            // Hides the spinner after 1.5 s whether or not the requests have finished; the inner
            // null check covers a view destroyed during the delay.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1500);
            OFFSET = 0;
            getPageData();
        }
    }

    @OnClick(R.id.search_part)
    void goSearch() {
        go(SearchActivity.class);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_home_fragment4;
    }

    /**
     *设置ScrollView的翻页效果，滚动到底部时加载下一页
     */
    private MyScrollView.ScrollChangedListener mScrollChangedListener = new MyScrollView.ScrollChangedListener() {

        // Bottom is reached when the scroll offset plus the visible height covers the child's
        // height. For example, an 800 px view over 2400 px of content triggers at scrollY >= 1600.
        @Override
        public void onScrollChanged(int scrollY) {
            //mScrollViewHeight为ScrollView的高度
            int mScrollViewHeight = mScrollView.getHeight();
            //mContentHeight是ScrollView中的总高度
            int mContentHeight =
                    mScrollView.getChildAt(0).getMeasuredHeight();

            //滚动距离 加上 mScrollView的高度 = mScrollView中的总高度, 表明滚动到底部了
            if (scrollY + mScrollViewHeight >= mContentHeight) {
                    // mEnableFlag stays false until getDataList's success or failure callback sets
                    // it back, so repeated scroll events at the bottom cannot queue duplicate page
                    // requests.
                    if (mEnableFlag) {
                        mEnableFlag = false;
                        footer.setVisibility(View.VISIBLE);
                        // OFFSET moves forward before the request is sent, from 0 to 10 for the
                        // second page; onFail moves it back.
                        OFFSET = OFFSET + MAX;
                        // The request is posted 500 ms later on the window's decor view, after the
                        // footer has been made visible.
                        getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getDataList();
                            }
                        }, 500);
                    }

            }
        }
    };

    private void getDataList() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.shop.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "recommend_getComList");

        params.put("group", "recommend");

        // offset and max are sent as decimal strings, for example "10" and "10" for the second
        // page.
        params.put("offset", "" + OFFSET);

        params.put("max", "" + MAX);

        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<HomeItemResp>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                // On failure the footer hides, paging is enabled again and the page step is
                // undone; for example, 20 goes back to 10, while 0 stays 0 because it is below
                // MAX.
                footer.setVisibility(View.GONE);
                mEnableFlag = true;
                if (OFFSET >= MAX) {
                    OFFSET = OFFSET - MAX;
                }
            }

            @Override
            public void onResp(DataResp<List<HomeItemResp>> baseResp) {
                hideLoading();
                // A null swipeRefreshLayout means the view was unbound, and the whole response is
                // then dropped.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    footer.setVisibility(View.GONE);
                    homeListView.setVisibility(View.VISIBLE);

                    // Only codes 200 and 229 count as success; any other code hides the list
                    // behind the empty image and toasts the server message.
                    if (baseResp.code != 200 && baseResp.code !=229) {
                        showEmpty();
                        showToast(baseResp.message);
                    } else {

                        mEnableFlag = true;
                        // An OFFSET of 0 marks a fresh load, so earlier pages are removed before
                        // the new items are added.
                        if (OFFSET == 0) {
                            adapter.getDataList().clear();
                            adapter.notifyDataSetChanged();
                        }
                        // A missing list on the first page shows the empty image and recalculates
                        // the list height. On a later page, nothing is appended and paging stays
                        // enabled.
                        if (baseResp == null || baseResp.datalist == null) {
                            if (OFFSET == 0) {
                                showEmpty();
                                setListViewHeightBasedOnChildren(adapter, homeListView);
                                // The message is handled on a later main-loop pass, and
                                // handleMessage ignores its what value; it only applies params.
                                mHander.sendEmptyMessage(291);
                            }
                        } else {
                            adapter.getDataList().addAll(baseResp.datalist);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on the main thread and reapplies the params object edited by
     * setListViewHeightBasedOnChildren, which makes the list lay out at the computed height.
     */
    private  Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            homeListView.setLayoutParams(params);
            super.handleMessage(msg);
        }
    };

    private void showEmpty() {
        homeListView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    private void getPageData() {
        // Skips all loading while the fragment is hidden or detached, so refresh and reload do
        // nothing in that state.
        if (!isVisible || isDetached()) {
            Log.e("isDetached-", "isDetached");
            return;
        }

        // These four requests and the optional cart request are sent together and answer
        // independently, so parts of the page update in whatever order their responses arrive.
        getServiceRules();
        getAdvList();
        getBanners();
        // Forcing the first page here makes getDataList clear the old items, even when paging had
        // advanced.
        OFFSET = 0;
        getDataList();

        //已登录时获取购物车数量
        if (App.getCurrentUser() != null) {
            cartCountText.setVisibility(View.VISIBLE);
            getCartCount();
        } else {
            cartCountText.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Refreshes the cart badge whenever a RefreshEvent arrives; isBindEventBusHere returning true
     * opts this fragment into those events.
     */
    public void onEventMainThread(Events.RefreshEvent event) {
        getCartCount();
    }

    private void getCartCount() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.shop.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "car_carSkuCount");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<CartCountResp>>() {
            @Override
            protected void onFail(Request request, Exception e) {

            }

            @Override
            public void onResp(DataResp<CartCountResp> baseResp) {
                // A non-200 code toasts the server message and leaves the badge text unchanged; on
                // success the count is shown as plain text.
                if (baseResp.code != 200) {
                    showToast(baseResp.message);
                } else {
                    Log.e("count========", ""+baseResp.data.count);
                    cartCountText.setText(""+baseResp.data.count);
                }
            }
        });
    }

    private void getServiceRules() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.shop.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "configure_getListByType");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<ServiceRuleResp>>() {
            @Override
            protected void onFail(Request request, Exception e) {

            }

            @Override
            public void onResp(DataResp<ServiceRuleResp> baseResp) {
                // The response can arrive after the view is destroyed or the fragment is detached,
                // so it is dropped when either reference is gone.
                if (getActivity() == null || serviceRule == null) {
                    return;
                }
                // The image is shown when the response carries data and hidden otherwise.
                if (baseResp != null && baseResp.data != null) {
                    Glide.with(getActivity()).load(baseResp.data.img).into(serviceRule);
                    serviceRule.setVisibility(View.VISIBLE);
                } else {
                    serviceRule.setVisibility(View.GONE);
                }

            }
        });
    }

    private void getAdvList() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.shop.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "configure_getListByType");
        // Same act as getServiceRules, but with type "webpage", which returns a list of entries,
        // each with an image and a target.
        params.put("type", "webpage");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<BannerEntity>>>() {
            @Override
            protected void onFail(Request request, Exception e) {

            }

            @Override
            public void onResp(DataResp<List<BannerEntity>> baseResp) {
                if (baseResp != null && baseResp.datalist != null) {
                    // Only indexes 0, 1 and 2 are used, each mapped to a fixed tile. Extra entries
                    // are ignored, and tiles without an entry keep their previous image and
                    // listener.
                    for (int i = 0; i < baseResp.datalist.size(); i++) {
                        final BannerEntity bannerEntity = baseResp.datalist.get(i);
                        if (i == 0) {
                            Glide.with(getActivity()).load(bannerEntity.img).centerCrop().into(firstAdv);
                            firstAdv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    v.setClickable(false);
                                    if (getActivity() != null) {
                                        // An entry whose getIntent returns null launches nothing.
                                        Intent intent = bannerEntity.getIntent(getActivity());
                                        if (intent != null) {
                                            startActivityForResult(intent, Constants.RequestCode.CODE_BANNER_DETAIL);
                                        }
                                    }
                                }
                            });
                        }
                        if (i == 1) {
                            Glide.with(getActivity()).load(bannerEntity.img).centerCrop().into(secondAdv);
                            secondAdv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    v.setClickable(false);
                                    if (getActivity() != null) {
                                        Intent intent = bannerEntity.getIntent(getActivity());
                                        if (intent != null) {
                                            startActivityForResult(intent, Constants.RequestCode.CODE_BANNER_DETAIL);
                                        }
                                    }
                                }
                            });
                        }
                        if (i == 2) {
                            Glide.with(getActivity()).load(bannerEntity.img).centerCrop().into(thirdAdv);
                            thirdAdv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    v.setClickable(false);
                                    if (getActivity() != null) {
                                        Intent intent = bannerEntity.getIntent(getActivity());
                                        if (intent != null) {
                                            startActivityForResult(intent, Constants.RequestCode.CODE_BANNER_DETAIL);
                                        }
                                    }
                                }
                            });
                        }
                    }
                    // The ad section and its divider are shown whenever the list is non-null and
                    // hidden when the response or its list is missing.
                    advPart.setVisibility(View.VISIBLE);
                    divider1.setVisibility(View.VISIBLE);
                } else {
                    advPart.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getBanners() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.shop.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "banner_getBannerList");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<BannerEntity>>>() {
            @Override
            protected void onFail(Request request, Exception e) {

            }

            @Override
            public void onResp(DataResp<List<BannerEntity>> baseResp) {
                // A failed or empty response leaves the current banner pages in place.
                if (baseResp != null && baseResp.datalist != null) {
                    renderBanner(baseResp.datalist);
                }
            }
        });
    }

    private void renderBanner(List<BannerEntity> banners) {
        // Gives up when the fragment is hidden or its views are unbound; otherwise the spinner
        // stops, even when there are no banners to show.
        if (!isVisible || swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        if (banners == null || banners.size() == 0) {
            return;
        }
        // The holder creator gives ConvenientBanner a new BannerHolderView for each page. The two
        // indicator drawables are the normal and focused dots, placed at the right edge.
        mBanner.setPages(new CBViewHolderCreator<BannerHolderView>() {
            @Override
            public BannerHolderView createHolder() {
                return new BannerHolderView();
            }
        }, banners)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // Automatic page turning uses the interval in Constants.BANNER_TURNING; onInvisible stops
        // it and onVisible starts it again.
        mBanner.startTurning(Constants.BANNER_TURNING);
        mBanner.setFocusable(true);
        mBanner.setFocusableInTouchMode(true);
        mBanner.requestFocus();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Loads only when the fragment is both visible and prepared; onResume calls this unless
        // UiHelper.isBusy() reports true.
        if (isVisible && isPrepared) {
            getPageData();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the fragment becomes visible after setup, the banner resumes turning and the
        // whole page reloads through reloadPage.
        if (isPrepared) {
            if (mBanner != null) {
                mBanner.startTurning(Constants.BANNER_TURNING);
            }
            reloadPage();
        }
    }

    @Override
    protected void reloadPage() {
        super.reloadPage();
        // restore comes from the base class and runs before the fresh load in getPageData.
        restore();
        getPageData();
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
        // Stops turning while hidden; the isPrepared check keeps this from running before the
        // banner is bound.
        if (isPrepared && mBanner != null) {
            mBanner.stopTurning();
        }
    }

    @Override
    public void onRefresh() {
        if (swipeRefreshLayout != null) {
            // Same flow as reload: the spinner is forced off after 1.5 s, and the page reloads
            // from the first page.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1500);
            OFFSET = 0;
            getPageData();
        }
    }

    /**
     * One holder exists per banner page; createView makes its ImageView once, and UpdateUI fills
     * that same view for the page's entry.
     */
    class BannerHolderView implements com.bigkoo.convenientbanner.holder.Holder<BannerEntity> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // Height is the width divided by 2.5; for example, 1080 px gives 432 px, which matches
            // the banner's 0.4 ratio.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(mScreenWidth, (int) (mScreenWidth / 2.5)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int i, final BannerEntity bannerEntity) {
            // img_banner is shown as a placeholder until the entry's image loads.
            ImageHelper.loadImage(imageView, R.drawable.img_banner, bannerEntity.img);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The view stops taking clicks until the delayed task below re-enables it 1000
                    // ms later, so a double tap launches only one page.
                    v.setClickable(false);
                    if (getActivity() != null) {
                        final Intent intent = bannerEntity.getIntent(getActivity());
                        if (intent != null) {
                            // The analytics event records the banner id and the user's id, with
                            // "0" for a user who is not logged in; it is sent only when an intent
                            // exists.
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("target_id", "" + bannerEntity.id);
                            if (App.getCurrentUser() != null) {
                                map.put("uid", "" + App.getCurrentUser().getId());
                            } else {
                                map.put("uid", "0");
                            }
                            MobclickAgent.onEvent(mContext, "home_banner_click", map);
                            startActivityForResult(intent, Constants.RequestCode.CODE_BANNER_DETAIL);
                        }
                    }
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setClickable(true);
                        }
                    },1000);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field, which the null checks in the network callbacks rely on
        // when a response arrives after the view is gone.
        ButterKnife.unbind(this);

    }
}

/*
 * Shows a home tab with a banner carousel above a paged list of recommended items, all inside a
 * scroll view with pull-to-refresh. initViewsAndEvents wires the listeners and the adapter, then
 * sets isPrepared. lazyLoad, onVisible and onRefresh then reach getPageData, which loads the
 * banners and the first page. When the user scrolls to the bottom, OFFSET advances by MAX and the
 * next page is requested. The scroll listener and the request callbacks share OFFSET and
 * mEnableFlag, and together they decide whether a response replaces the list or extends it.
 */
package com.torrivel.yipai.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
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
import com.torrivel.yipai.biz.v2.resp.HomeItemResp;
import com.torrivel.yipai.ui.adapter.HomeAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class RecommendFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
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

    /**
     * OFFSET is the index of the first item in the page being requested, and MAX is the page size.
     * With the defaults, the third page has OFFSET 20.
     */
    private int OFFSET = 0;
    private int MAX = 10;
    /**
     * This flag is set only at the end of initViewsAndEvents, so the lifecycle callbacks that test
     * it never touch views or the adapter before they exist.
     */
    private boolean isPrepared;
    /**
     * These are the list's own layout params with a height computed by
     * setListViewHeightBasedOnChildren. mHander applies them later.
     */
    private ViewGroup.LayoutParams params;

    boolean mEnableFlag = true;
    Handler handler = new Handler();
    private HomeAdapter adapter;
    /**
     * Any message, whatever its what value, makes this handler apply the stored params to
     * homeListView.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            homeListView.setLayoutParams(params);
            super.handleMessage(msg);
        }
    };

    private MyScrollView.ScrollChangedListener mScrollChangedListener =
            new MyScrollView.ScrollChangedListener() {
                @Override
                public void onScrollChanged(int y) {
                    // 滚动到底部
                    int height = mScrollView.getHeight();
                    // The child's measured height is the full scrollable content. For example,
                    // with a view height of 800 and content of 2000, the condition holds once y
                    // reaches 1200.
                    int scrollViewMeasuredHeight = mScrollView.getChildAt(0)
                            .getMeasuredHeight();
                    // Fires when the visible bottom reaches the end of the scroll content.
                    // mEnableFlag stops repeated triggers until a successful response or a failed
                    // request sets it true again.
                    if (y + height >= scrollViewMeasuredHeight) {
                        if (mEnableFlag) {
                            mEnableFlag = false;
                            footer.setVisibility(View.VISIBLE);
                            // OFFSET is advanced before the request is sent, so with MAX 10 it
                            // moves from 0 to 10. onFail steps it back if the request fails.
                            OFFSET = OFFSET + MAX;
                            // getDataList runs 500 ms later on the main thread, posted through the
                            // activity's decor view, and the footer is already visible while it
                            // waits.
                            getActivity().getWindow().getDecorView()
                                    .postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            getDataList();
                                        }
                                    }, 500);
                        }
                    }
                }
            };
    /**
     * Measures each adapter item at most the list's width with unbounded height, then adds the
     * divider heights. For example, three items of 100 px with 2 px dividers give 300 + 2 × 2 =
     * 304. The result is only stored in params; it takes effect when mHander handles a message.
     */
    public void setListViewHeightBasedOnChildren(HomeAdapter mAdapter, ListView listView) {
        if (mAdapter == null)
            return;

        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View listItem = mAdapter.getView(i, null, listView);
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(homeListView.getWidth(),
                    View.MeasureSpec.AT_MOST);
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += listItem.getMeasuredHeight();
        }

        params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
    }

    @Override
    protected View getLoadingTargetView() {
        // The base class uses the swipe refresh layout, looked up from rootView, as the view that
        // loading state covers.
        return ButterKnife.findById(rootView, R.id.swipe_refresh_layout);
    }

    public RecommendFragment() {
    }

   public static RecommendFragment newInstance() {
        RecommendFragment fragment = new RecommendFragment();
        return fragment;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initViewsAndEvents() {

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor
                (getContext(), R.color.colorPrimary));
        // The spinner starts active. It is cleared by onResp, renderBanner or the timer in
        // onRefresh.
        swipeRefreshLayout.setRefreshing(true);
        mScrollView.setScrollChangedListener(mScrollChangedListener);
        // The banner's height is 40% of the screen width, so a 1080 px wide screen gives 432 px.
        mBanner.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,
                (int) (mScreenWidth * 0.4)));
        adapter = new HomeAdapter(getActivity());
        homeListView.setAdapter(adapter);
        isPrepared = true;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Data is fetched only when the fragment is both visible and initialized. The same call
        // from onResume is skipped while UiHelper.isBusy() is true.
        if (isVisible && isPrepared) {
            getPageData();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // On becoming visible, the carousel restarts and reloadPage restores the base state and
        // fetches everything again.
        if (isPrepared) {
            if (mBanner != null) {
                mBanner.startTurning(Constants.BANNER_TURNING);
            }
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
        // The carousel stops turning while the fragment is hidden and resumes in onVisible.
        if (isPrepared) {
            if (mBanner != null) {
                mBanner.stopTurning();
            }
        }
    }

    @Override
    public void onRefresh() {
        if (swipeRefreshLayout != null) {
            // The spinner is cleared after 1500 ms even if no response has arrived. Both null
            // checks guard against views that were unbound in the meantime.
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

    @Override
    protected void reloadPage() {
        super.reloadPage();
        restore();
        getPageData();
    }

    private void getPageData() {
        // Requests go out only while the fragment is visible and attached; otherwise the call only
        // logs.
        if (isVisible && !isDetached()) {
            getBanners();
            // Resetting OFFSET to 0 makes onResp clear the adapter before adding the first page.
            OFFSET = 0;
            getDataList();
        }else{
            Log.e("isDetached-","isDetached");
        }
    }

    private void getDataList() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "recommend_getComList");
        params.put("group", "recommend");
        // The offset and page size are sent as decimal strings along with the action and group
        // keys.
        params.put("offset", OFFSET + "");
        params.put("max", MAX + "");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<HomeItemResp>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                // On a failed request the offset steps back one page and mEnableFlag is set true,
                // so scrolling to the bottom retries that page.
                if (OFFSET >= MAX) {
                    // For example, a failed page at 20 returns to 10. A failed first page stays at
                    // 0 because of the guard.
                    OFFSET = OFFSET - MAX;
                }
                mEnableFlag = true;
                footer.setVisibility(View.GONE);
            }

            @Override
            public void onResp(DataResp<List<HomeItemResp>> baseResp) {
                hideLoading();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    footer.setVisibility(View.GONE);
                    homeListView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    // Codes 200 and 229 are handled as success. Any other code hides the list,
                    // shows the empty image and shows the server's message as a toast.
                    if(baseResp.code == 200 || baseResp.code == 229){
                        mEnableFlag = true;
                        // OFFSET 0 means a first page, which replaces the list. Later pages are
                        // appended.
                        if (OFFSET == 0) {
                            adapter.getDataList().clear();
                            adapter.notifyDataSetChanged();
                        }
                        if ((baseResp != null && baseResp.datalist != null)) {
                            adapter.getDataList().addAll(baseResp.datalist);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A first page without a datalist shows the empty image, recomputes
                            // the list height and asks mHander to apply it. A later page without
                            // data leaves the list as it is.
                            if (OFFSET == 0) {
                                showEmpty();
                                setListViewHeightBasedOnChildren(adapter,
                                        homeListView);
                                mHander.sendEmptyMessage(291);
                            }
                        }
                    }else{
                        showEmpty();
                        showToast(baseResp.message);
                    }

                }
            }
        });

    }

    private void showEmpty() {
        homeListView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    private void getBanners() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "banner_getBannerList");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<BannerEntity>>>() {
            @Override
            protected void onFail(Request request, Exception e) {

            }

            @Override
            public void onResp(DataResp<List<BannerEntity>> baseResp) {
                // Banner failures are ignored, and a response without a list leaves the current
                // banner untouched.
                if (baseResp != null && baseResp.datalist != null) {
                    renderBanner(baseResp.datalist);
                }
            }
        });
    }

    /**
     * 渲染轮播
     */
    private void renderBanner(List<BannerEntity> banners) {
        // The method returns if the fragment is hidden or its views are unbound, because unbind
        // nulls swipeRefreshLayout.
        if (!isVisible || swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        // An empty list leaves the banner unchanged. Otherwise the pages, the two indicator
        // drawables and right alignment are set before turning starts.
        if (banners != null && banners.size() != 0) {
            mBanner.setPages(new CBViewHolderCreator<BannerHolderView>() {
                @Override
                public BannerHolderView createHolder() {
                    return new BannerHolderView();
                }
            }, banners)
                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator,
                            R.drawable.ic_page_indicator_focused})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
            // The banner turns every BANNER_TURNING ms, the same interval used in onVisible.
            mBanner.startTurning(Constants.BANNER_TURNING);
            // The banner is made focusable and takes focus once its pages are set.
            mBanner.setFocusable(true);
            mBanner.setFocusableInTouchMode(true);
            mBanner.requestFocus();
        }
    }

    /**
     * Each banner page is one full-width ImageView whose height is the width divided by 2.5. On a
     * 1080 px screen that is 432 px, matching the banner's 0.4 ratio. createView builds the view,
     * and UpdateUI fills it for a position.
     */
    class BannerHolderView implements Holder<BannerEntity> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(mScreenWidth,
                    (int) (mScreenWidth / 2.5)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, final BannerEntity bannre) {
            // The image loads with img_banner as its placeholder. A tap builds an intent from the
            // entity; only when one is returned does it log an analytics event with target_id and
            // uid, where uid is "0" with no current user, and then start the activity for a
            // result.
            ImageHelper.loadImage(imageView, R.drawable.img_banner, bannre.img);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped view stops accepting clicks for 1000 ms, so repeated taps are
                    // ignored. It is re-enabled whether or not an activity was started.
                    v.setClickable(false);
                    if (getActivity() != null) {
                        Intent intent = bannre.getIntent(getActivity());
                        if (intent != null) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("target_id", bannre.id + "");
                            if (App.getCurrentUser() != null) {
                                map.put("uid", App.getCurrentUser().getId() + "");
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
                    }, 1000);
                }
            });

        }
    }

}

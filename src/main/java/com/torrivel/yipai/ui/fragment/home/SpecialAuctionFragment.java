/*
 * Shows a banner and a paged list of auction stages filtered by one of three status tabs, with
 * pull-to-refresh and scroll-to-bottom loading. getPageData fetches the banner and selects the
 * first tab. getStages posts stageStatus, OFFSET and MAX, and its callback empties the adapter
 * when OFFSET is zero and appends the results. The ListView is then resized to its full content
 * height through params and mHander. OFFSET, mEnableFlag and stageStatus are shared by the tab
 * clicks, the scroll listener, the refresh callback and the request callbacks, and isPrepared
 * blocks loading until initViewsAndEvents has run.
 */
package com.torrivel.yipai.ui.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.widgets.MyScrollView;
import com.torrivel.library.widgets.image.RatioImageView;
import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.SingleBannerResp;
import com.torrivel.yipai.biz.v2.resp.StageListResp;
import com.torrivel.yipai.ui.activity.AuctionSessionActivity;
import com.torrivel.yipai.ui.adapter.StageAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 专场
 */
public class SpecialAuctionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    @Bind(R.id.special_banner_img)
    RatioImageView specialBannerImg;
    @Bind(R.id.special_status_bidding)
    TextView statusBidding;
    @Bind(R.id.special_status_prepare)
    TextView statusPrepare;
    @Bind(R.id.special_status_history)
    TextView statusHistory;
    @Bind(R.id.stage_list_view)
    ListView stageListView;
    @Bind(R.id.empty_frag_stage)
    ImageView emptyStage;
    @Bind(R.id.swipe_refresh_layout)
    XSwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.scrollView)
    MyScrollView scrollView;
    @Bind(R.id.load_more_footer_container)
    RelativeLayout footer;

    /**
     * The list's layout params, with the height filled in by setListViewHeightBasedOnChildren; the
     * height takes effect when mHander passes them to setLayoutParams.
     */
    private ViewGroup.LayoutParams params;
    private StageAdapter adapter;
    /**
     * Status sent to the server: "1", "2" or "3" for the bidding, prepare and history tabs.
     */
    private String stageStatus;
    /**
     * Set at the end of initViewsAndEvents. lazyLoad and onVisible do not load until then.
     */
    private boolean isPrepared;
    /**
     * Last banner returned with code 200. A banner click does nothing while this is null.
     */
    private SingleBannerResp banner;
    /**
     * Paging start sent as offset, moving in steps of MAX. Example: after two bottom-of-scroll
     * loads it is 20; a third load raises it to 30, and if that request fails it drops back to 20.
     */
    private int OFFSET = 0;
    private int MAX = 10;
    /**
     * Gate for scroll-triggered loading. It is cleared when a load-more starts and set again by a
     * success code or a failure, so only one extra page is in flight at a time.
     */
    boolean mEnableFlag = true;
    /**
     * Sums the measured height of every row plus the dividers, so the list nested in the scroll
     * view can be made tall enough to show every row. Example: three rows of 120 px with a 2 px
     * divider give 360 + 2 * 2 = 364.
     */
    public void setListViewHeightBasedOnChildren(StageAdapter mAdapter, ListView listView) {
        // 获取ListView对应的Adapter
        if (mAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) { // 循环加载每一个item的view
              // Each row is built fresh from the adapter with no recycled view, only so that it
              // can be measured.
              View listItem = mAdapter.getView(i, null, listView);
              // The width limit comes from the bound stageListView field, not from the listView
              // argument; the height spec of 0 leaves the row's height unconstrained.
              int widthSpec = View.MeasureSpec.makeMeasureSpec(stageListView.getWidth(), View.MeasureSpec.AT_MOST);
              listItem.measure(widthSpec, 0); // 计算子项view
              // 的宽高
              totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
          }

        params = listView.getLayoutParams();
        // With an empty adapter the divider count is held at zero, so the height is zero.
        params.height = totalHeight
                        + (listView.getDividerHeight() * Math.max(0, mAdapter.getCount() - 1));

        // listView.getDividerHeight()获取子项间分隔符的高度
        // params.height设置ListView完全显示需要的高度
    }

    /**
     * Created without a looper argument, so it uses the looper of the thread that builds the
     * fragment. A message sent from any thread applies params on that thread, and the message code
     * is never checked.
     */
    private Handler mHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            stageListView.setLayoutParams(params);
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_special_auction;
    }

    public SpecialAuctionFragment() {

    }

    /**
     * 新建实例
     *
     * @return SpecialAuctionFragment
     */
    public static SpecialAuctionFragment newInstance() {
        SpecialAuctionFragment fragment = new SpecialAuctionFragment();
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        // The spinner is shown before any request starts, and the adapter also acts as the row
        // click listener.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.v3_red));
        swipeRefreshLayout.setRefreshing(true);//首次开始时显示刷新
        scrollView.setScrollChangedListener(mScrollChangedListener);
        adapter = new StageAdapter(getActivity(),false);
        stageListView.setAdapter(adapter);
        stageListView.setOnItemClickListener(adapter);
        isPrepared = true;
    }

    /**
     * 获取页面数据
     */
    private void getPageData() {
        // Loads only while the fragment is visible. clearStatusStyle resets OFFSET to 0 and the
        // bidding tab (status "1") is selected, so each page load starts from that tab's first
        // page.
        if (isVisible) {
            swipeRefreshLayout.setRefreshing(true);
            showLoading(null, false);
            getBanner();
            clearStatusStyle();
            stageStatus = "1";
            statusBidding.setBackgroundResource(R.drawable.choicebox_btn);
            statusBidding.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            getStages();
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Both flags are needed, so a call that comes before initViewsAndEvents does nothing.
        if (isVisible && isPrepared) {
            this.getPageData();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (isPrepared) {
            // Becoming visible reloads through reloadPage, which calls restore and then
            // getPageData.
            this.reloadPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips loading while UiHelper reports it is busy.
        if (!UiHelper.isBusy()) {
            this.lazyLoad();
        }
    }

    @Override
    protected void reloadPage() {
        super.reloadPage();
        restore();
        // The null check skips loading while the views are not bound.
        if (swipeRefreshLayout != null) {
            this.getPageData();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * 获取场次列表
     */
    private void getStages() {

        // Every caller sets OFFSET and stageStatus first, so the request always carries the
        // current tab and page.
        RequestEntity req = new RequestEntity();
        req.setUrl("http://api.auction.example");
        Map<String, String> query = new HashMap<>();
        query.put("act", "stage_getListByStatus");
        query.put("status", stageStatus);
        query.put("offset",OFFSET+"");//分页开始
        query.put("max", MAX+"");//分页最大
        req.setData(query);
        HttpClient.getInst().post(req, new GsonRespCallback<DataResp<List<StageListResp>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                // Looks the view up from rootView rather than the bound field; paging is enabled
                // again at the failed page, and the footer and refresh spinner are cleared.
                ButterKnife.findById(rootView, R.id.empty_frag_stage).setVisibility(View.VISIBLE);
                mEnableFlag = true;
                if (OFFSET > 0) {
                    OFFSET -= MAX;
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    footer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResp(DataResp<List<StageListResp>> resp) {
                hideLoading();
                swipeRefreshLayout.setRefreshing(false);
                footer.setVisibility(View.GONE);
                // Both 200 and 229 count as success. mEnableFlag is set back to true here and on
                // failure, so after another code, scrolling to the bottom no longer loads
                // more.
                if (resp.code == 200 || resp.code == 229) {
                    mEnableFlag = true;

                    // A first-page response replaces the list; later pages are appended after the
                    // rows already shown.
                    if(OFFSET == 0){
                        //清空列表
                        adapter.getDataList().clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (resp != null && resp.datalist != null && !resp.datalist.isEmpty()) {
                        emptyStage.setVisibility(View.GONE);
                        renderStages(resp.datalist);
                    } else if(OFFSET == 0){//data_list 为空才显示空页面
                        emptyStage.setVisibility(View.VISIBLE);
                        setListViewHeightBasedOnChildren(adapter, stageListView);
                        mHander.sendEmptyMessage(291);
                    }
                } else {
                    // Any other code only shows the server's message, and OFFSET keeps the value
                    // it was raised to.
                    showToast(resp.message);
                }
            }
        });
    }

    /**
     * 渲染场次列表
     */
    private void renderStages(List<StageListResp> list) {
        // Appends the rows and remeasures the whole list so its height covers all of the data. A
        // short-lived thread sends the message, and mHander then applies the height on its own
        // looper.
        if (list == null || list.size() == 0) {
            return;
        }
        adapter.getDataList().addAll(list);
        adapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(adapter, stageListView);

        new Thread(new Runnable() {
            @Override
            public void run() {
                mHander.sendEmptyMessage(291);
            }
        }).start();
        stageListView.setFocusable(false);
        hideLoading();
    }

    /**
     * 获取banner
     */
    private void getBanner() {
        // Requests the single banner under the "stage" key. A failure is ignored, which leaves the
        // previous image and banner in place.
        ApiClient.getInst().getSingleBanner("stage", new com.torrivel.yipai.biz.v2.api.GsonRespCallback<SingleBannerResp>() {
            @Override
            protected void onFail(com.squareup.okhttp.Request request, IOException e) {

            }

            @Override
            public void onResp(BaseResp<SingleBannerResp> resp) {
                hideLoading();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Skips the image load once the fragment is hidden or its views are unbound; the
                // loading calls above still run before this check.
                if (isVisible && swipeRefreshLayout != null) {
                    if (resp.code == 200 && resp.data != null) {
                        banner = resp.data;
                        Glide.with(getActivity()).load(resp.data.getImg()).placeholder(R.drawable.img_art_default).into(specialBannerImg);
                    } else {
                        Glide.with(getActivity()).load(R.drawable.img_art_default).into(specialBannerImg);
                    }
                }
            }
        });
    }

    @OnClick({R.id.special_banner_img,R.id.special_status_bidding,R.id.special_status_prepare,R.id.special_status_history})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.special_banner_img:
                if (banner == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("ID", banner.getTarget_id());
                go(AuctionSessionActivity.class, bundle);
                break;
            case R.id.special_status_bidding:
                clearStatusStyle();
                stageStatus = "1";
                statusBidding.setBackgroundResource(R.drawable.choicebox_btn);
                statusBidding.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                getStages();
                break;
            case R.id.special_status_prepare:
                clearStatusStyle();
                stageStatus = "2";
                statusPrepare.setBackgroundResource(R.drawable.choicebox_btn);
                statusPrepare.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                getStages();
                break;
            case R.id.special_status_history:
                clearStatusStyle();
                stageStatus = "3";
                statusHistory.setBackgroundResource(R.drawable.choicebox_btn);
                statusHistory.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                getStages();
                break;
        }
    }

    /**
     * Resets paging to the first page and greys every tab; callers then highlight one of them.
     */
    private void clearStatusStyle() {
        OFFSET = 0;
        statusBidding.setBackgroundResource(R.drawable.transparent);
        statusBidding.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_grey));
        statusPrepare.setBackgroundResource(R.drawable.transparent);
        statusPrepare.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_grey));
        statusHistory.setBackgroundResource(R.drawable.transparent);
        statusHistory.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_grey));
    }
    /**
     * Treats visibleHeight plus t reaching the first child's height as the bottom. Example: 800 +
     * 1200 >= 2000 shows the footer, moves OFFSET from 0 to 10, and requests the next page after
     * 500 ms. mEnableFlag stays false until that request answers, so further scroll events start
     * no second load.
     */
    private MyScrollView.ScrollChangedListener mScrollChangedListener =
            new MyScrollView.ScrollChangedListener() {
                @Override
                public void onScrollChanged(int t) {
                    int visibleHeight = scrollView.getHeight();
                    int bottom = scrollView.getChildAt(0).getMeasuredHeight();
                    if (visibleHeight + t >= bottom) {
                        if(mEnableFlag){
                            mEnableFlag = false;
                            footer.setVisibility(View.VISIBLE);
                            OFFSET +=MAX;
                            getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getStages();
                                }
                            }, 500);
                        }
                    }
                }
            };

    @Override
    public void onRefresh() {
        OFFSET = 0;
        adapter.getDataList().clear();
        adapter.notifyDataSetChanged();
        getStages();
    }
}

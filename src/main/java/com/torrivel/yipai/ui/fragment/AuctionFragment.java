/*
 * Shows the auction home screen: a horizontal banner strip, a horizontal category strip, a paged
 * list of lots and a rotating search hint. initViewsAndEvents wires the adapters and then loads
 * everything through getPageData, which fires three independent POST requests whose callbacks fill
 * their own adapters. Paging and category filtering share the OFFSET and cateId fields: the scroll
 * listener advances OFFSET, a category tap or pull-to-refresh resets it to 0, and getAuctions
 * drops any reply whose captured offset or category no longer matches. Because the lot list cannot
 * scroll itself, its height is recomputed after each page and applied through mHander.
 */
package com.torrivel.yipai.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.widgets.MyScrollView;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.ui.activity.WebActivity;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.ui.recycler.adapter.SpaceItemDecoration;
import com.torrivel.ui.util.ImageHelper;
import com.torrivel.yipai.App;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.CategoryV2;
import com.torrivel.yipai.biz.v2.resp.AuctionResp;
import com.torrivel.yipai.biz.v2.resp.BannerEntity;
import com.torrivel.yipai.ui.activity.AuctionDetailActivity;
import com.torrivel.yipai.ui.activity.SearchActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Request;

public class AuctionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.search_part)
    LinearLayout searchPart;
    @Bind(R.id.auction_banner_list)
    RecyclerView auctionBannerList;
    @Bind(R.id.auction_cate_list)
    RecyclerView auctionCateList;
    @Bind(R.id.auction_list)
    NoScrollListView auctionList;
    @Bind(R.id.load_more_footer_container)
    RelativeLayout footer;
    @Bind(R.id.scrollView)
    MyScrollView mScrollView;
    @Bind(R.id.swipe_refresh_layout)
    XSwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.search_hotkey)
    TextView hotKey;
    @Bind(R.id.empty_text)
    ImageView emptyText;

    /**
     * Start index of the lot page to request; it moves in steps of MAX (0, 10, 20, ...) and is
     * only reset to 0 on refresh or a category change.
     */
    private int OFFSET = 0;
    private int MAX = 10;
    /**
     * Guards load-more. It is cleared when a page request is started from scrolling and set again
     * when a success code arrives or the request fails, so repeated bottom-scroll events fire one
     * request.
     */
    boolean mEnableFlag = true;
    Handler handler = new Handler();

    private BasicAdapter<AuctionResp> auctionAdapter;
    private BaseQuickAdapter<BannerEntity> bannerAdapter;
    private BaseQuickAdapter<CategoryV2> categoryAdapter;
    private boolean isPrepared;
    /**
     * Category id sent with each lot request and compared against each category to pick its
     * highlight; it holds -2 until a category is tapped.
     */
    private int cateId = -2;
    /**
     * Applies the height stored in params to the lot list; any message triggers it, and it runs on
     * the looper of the thread that built the fragment.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            auctionList.setLayoutParams(params);
            super.handleMessage(msg);
        }
    };
    /**
     * Filled by setListViewHeightBasedOnChildren and read later by mHander, so the height must be
     * computed before a message is sent.
     */
    private ViewGroup.LayoutParams params;
    /**
     * listview高度动态设定
     */
    public void setListViewHeightBasedOnChildren(BasicAdapter mAdapter, ListView listView) {
        // Measures every row by inflating it through the adapter and sums the heights plus one
        // divider between each pair of rows; e.g. three rows of 100 px with 2 px dividers give 300
        // + 2 × 2 = 304 px. The result is only stored in params, and the list changes size when
        // mHander applies it.
        if (mAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View listItem = mAdapter.getView(i, null, listView);
                // Rows are measured against the lot list's current width with AT_MOST, so text
                // that wraps yields a taller row.
                int desiredWidth = View.MeasureSpec.makeMeasureSpec(auctionList.getWidth(), View.MeasureSpec.AT_MOST);
                listItem.measure(desiredWidth, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        }
    }

    public static AuctionFragment newInstance() {
        AuctionFragment fragment = new AuctionFragment();
        return fragment;
    }

    @Override
    protected void getExtraArgments(Bundle bundle) {
    }

    /**
     * Order matters here: the adapters must exist before getPageData, because its callbacks write
     * straight into them.
     */
    @Override
    protected void initViewsAndEvents() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The spinner is shown before any request starts and is hidden by the lot callbacks or by
        // the delayed runnable in onRefresh.
        swipeRefreshLayout.setRefreshing(true);
        mScrollView.setScrollChangedListener(mScrollChangedListener);

        LinearLayoutManager bannerLayoutManager = new LinearLayoutManager(getActivity());
        bannerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        auctionBannerList.setLayoutManager(bannerLayoutManager);
        // Both strips scroll horizontally with an 8-unit gap between items.
        auctionBannerList.addItemDecoration(new SpaceItemDecoration(8));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        auctionCateList.setLayoutManager(layoutManager);
        auctionCateList.addItemDecoration(new SpaceItemDecoration(8));
        mScrollView.setScrollChangedListener(mScrollChangedListener);

        bannerAdapter = new BaseQuickAdapter<BannerEntity>(getActivity(), R.layout.item_auction_banner, null) {
            @Override
            protected void convert(BaseViewHolder helper, BannerEntity item) {
                // Banner images get an 8-unit corner radius and the fixed aspect ratio
                // 1.8666666666666667.
                ImageHelper.loadRadiusImage((ImageView) helper.getView(R.id.banner_img),8,1.8666666666666667, item.img);
            }
        };
        bannerAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BannerEntity item = bannerAdapter.getItem(position);
                // The click may arrive after the fragment has left its activity; without one, no
                // intent can be built and the tap is ignored.
                if(getActivity() != null) {
                    Intent intent = item.getIntent(getActivity());
                    if (intent != null) {
                        // The analytics event carries the banner id and the user id, with "0" when
                        // nobody is signed in.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("target_id", "" + item.id);

                        if (App.getCurrentUser() != null) {
                            map.put("uid", "" + App.getCurrentUser().getId());
                        } else {
                            map.put("uid", "0");
                        }
                        MobclickAgent.onEvent(mContext, "auction_banner_click", map);
                        // CODE_BANNER_DETAIL identifies results coming back from banner targets.
                        startActivityForResult(intent, Constants.RequestCode.CODE_BANNER_DETAIL);
                    }
                }
            }
        });
        auctionBannerList.setAdapter(bannerAdapter);

        categoryAdapter = new BaseQuickAdapter<CategoryV2>(getActivity(), R.layout.item_auction_category, null) {
            @Override
            protected void convert(BaseViewHolder helper, CategoryV2 item) {
                helper.setText(R.id.cate_name, "#" + item.getName() + "#");
                // Only the category whose id equals cateId gets the green background and text;
                // after a tap, notifyDataSetChanged redraws every chip so the old highlight goes.
                if (item.getId() == cateId) {
                    helper.setBackgroundRes(R.id.cate_name, R.drawable.search_bg_green);
                    helper.setTextColorRes(R.id.cate_name, R.color.tag_green);
                } else {
                    helper.setBackgroundRes(R.id.cate_name, R.drawable.search_bg);
                    helper.setTextColorRes(R.id.cate_name, R.color.grey_9fa0a0);
                }
            }
        };
        categoryAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap starts a fresh first page for the new category: OFFSET goes back to 0 and
                // the old lots are cleared before the request, so no rows from the previous
                // category remain while it loads.
                OFFSET = 0;
                CategoryV2 item = categoryAdapter.getItem(position);
                cateId = item.getId();
                categoryAdapter.notifyDataSetChanged();
                auctionAdapter.getDataList().clear();
                auctionAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(true);
                getAuctions();

                HashMap<String, String> map = new HashMap<>();
                map.put("name", item.getName());
                if (App.getCurrentUser() != null) {
                    map.put("uid", "" + App.getCurrentUser().getId());
                } else {
                    map.put("uid", "0");
                }
                MobclickAgent.onEvent(mContext, "auction_label_click", map);
            }
        });
        auctionCateList.setAdapter(categoryAdapter);

        // Renders one lot row; the status decides which time and price fields fill the shared text
        // views.
        auctionAdapter = new BasicAdapter<AuctionResp>(getActivity(), R.layout.item_recommend_auction) {
            @Override
            protected void render(ViewHolder holder, AuctionResp item, int position) {
                ImageHelper.loadRoundCornerImage(
                        (ImageView) holder.getSubView(R.id.auction_img),5,
                        R.drawable.img_nopaipin, item.img
                );
                holder.setText(R.id.auction_name,item.name);

                // BIDDINGV2 shows the close time and current price, PREPAREV2 the open time and
                // starting price, DEALV2 the close time and final price. Any other value is
                // rendered as an unsold lot with its starting price.
                if (item.status == Constants.AuctionStatus.BIDDINGV2) {
                    holder.setText(R.id.auction_time, "结拍时间：" + item.trueCloseTime);
                    holder.setText(R.id.auction_price, "当前价：¥" + item.currentPrice);
                    holder.setText(R.id.auction_status, "#拍卖中#");
                } else if (item.status == Constants.AuctionStatus.PREPAREV2) {
                    holder.setText(R.id.auction_time, "开拍时间：" + item.openTime);
                    holder.setText(R.id.auction_price, "起拍价：¥" + item.initPrice);
                    holder.setText(R.id.auction_status, "#预展中#");
                } else if (item.status == Constants.AuctionStatus.DEALV2) {
                    holder.setText(R.id.auction_time, "结拍时间：" + item.trueCloseTime);
                    holder.setText(R.id.auction_price, "成交价：¥" + item.finalPrice);
                    holder.setText(R.id.auction_status, "#已结拍#");
                }else {
                    holder.setText(R.id.auction_time, "结拍时间：" + item.trueCloseTime);
                    holder.setText(R.id.auction_price, "起拍价：¥" + item.initPrice);
                    holder.setText(R.id.auction_status, "#流拍#");
                }
            }
        };
        // isPrepared is set only after every adapter is attached, then the hot keyword and the
        // three page sections are requested.
        auctionList.setAdapter(auctionAdapter);
        isPrepared = true;
        getSearchHotKey();
        getPageData();
    }

    /**
     * The empty image replaces the list; hideEmpty reverses this and runs on each matching lot
     * reply before the result is checked.
     */
    private void showEmpty() {
        auctionList.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    private void hideEmpty() {
        auctionList.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
    }

    @OnItemClick(R.id.auction_list)
    void auctionItemClick(int position) {
        AuctionResp item = auctionAdapter.getItem(position);
        // A null item means the adapter had nothing at that position; the tap then opens nothing.
        if(item != null){
            Bundle bundle = new Bundle();
            // The detail screen receives only the lot id under KEY_AUCTION_ID.
            bundle.putInt("KEY_AUCTION_ID",item.id);
            go(AuctionDetailActivity.class,bundle);
        }
    }

    @OnClick(R.id.auction_rule)
    void auctionGuidePage() {
        WebActivity.startWithUrl(getActivity(),"拍卖指南","http://help.auction-app.example/guide4bid.html");
    }

    @OnClick(R.id.search_part)
    void goSearch() {
        go(SearchActivity.class);
    }

    /**
     * Banners, categories and lots load in parallel; their replies can arrive in any order and
     * each touches only its own views.
     */
    private void getPageData() {
        swipeRefreshLayout.setRefreshing(true);
        getBanners();
        getCates();
        getAuctions();
    }

    /**
     * Asks for the list of hot search keywords; a failure is ignored and the hint keeps whatever
     * text the layout gives it.
     */
    private void getSearchHotKey(){
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.auction-app.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "search_getConfig");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<String>>>() {
            @Override
            protected void onFail(Request request, Exception e) {

            }

            @Override
            public void onResp(final DataResp<List<String>> baseResp) {
                // With at least one keyword the timer rotates them; an empty or missing list sets
                // a fixed prompt instead.
                if (baseResp.datalist != null && baseResp.datalist.size() != 0) {
                    // rotate a random hot keyword every 10 seconds while visible
                    CountDownTimer cdt = new CountDownTimer(10000000, 10000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The timer outlives the view, so it cancels itself once the fragment
                            // is detached and skips updates while the fragment is hidden.
                            if (getActivity() == null) {
                                this.cancel();
                            } else if (isVisible) {
                                // Each tick picks a keyword uniformly at random, so the same one
                                // can appear twice in a row; a 10,000,000 ms run with a 10,000 ms
                                // interval gives roughly 1000 ticks.
                                hotKey.setText(baseResp.datalist.get(new Random().nextInt(baseResp.datalist.size())));
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    cdt.start();

                } else {
                    hotKey.setText("请输入搜索关键字");
                }
            }
        });
    }

    /**
     * Loads the banner strip; codes 200 and 229 both count as success.
     */
    private void getBanners() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.auction-app.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "banner_getStageList");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<BannerEntity>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                if (footer != null) {
                    footer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResp(DataResp<List<BannerEntity>> baseResp) {
                // The reply can arrive after the views are unbound, in which case nothing is
                // touched.
                if (auctionBannerList == null) {
                    return;
                }
                if (baseResp.code == 200 || baseResp.code == 229) {
                    if(baseResp == null || baseResp.datalist == null){
                        auctionBannerList.setVisibility(View.GONE);
                        auctionCateList.setFocusable(true);
                        auctionCateList.setFocusableInTouchMode(true);
                        auctionCateList.requestFocus();
                    }else {
                        // The banner list is replaced, not appended, so a refresh does not
                        // duplicate banners.
                        bannerAdapter.getData().clear();
                        bannerAdapter.getData().addAll(baseResp.datalist);
                        bannerAdapter.notifyDataSetChanged();
                        auctionBannerList.setFocusable(true);
                        auctionBannerList.setFocusableInTouchMode(true);
                        auctionBannerList.requestFocus();
                    }
                } else {
                    showToast(baseResp.message);
                }
            }
        });
    }

    /**
     * Loads the category chips, replacing the previous set; a failure only hides the load-more
     * footer.
     */
    private void getCates() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.auction-app.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "category_getList");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<CategoryV2>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                if (footer != null) {
                    footer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResp(DataResp<List<CategoryV2>> baseResp) {
                if (baseResp.code == 200 || baseResp.code == 229) {
                    if (baseResp != null && baseResp.datalist != null) {
                        categoryAdapter.getData().clear();
                        categoryAdapter.getData().addAll(baseResp.datalist);
                        categoryAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(baseResp.message);
                }
            }
        });
    }

    /**
     * Requests one page of lots for the current category and offset; the reply either replaces the
     * list when OFFSET is 0 or appends to it.
     */
    private void getAuctions() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.auction-app.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "tgAuction_getListByStatusAndCateId");
        params.put("cateId", cateId + "");
        params.put("offset", OFFSET + "");
        params.put("max", MAX + "");
        entity.setData(params);
        // The offset and category at send time are captured so a reply can be matched against the
        // current state once it arrives.
        final int reqOffset = OFFSET;
        final int reqCateId = cateId;
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<AuctionResp>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                // A failure is handled only while the state still matches; it re-enables load-more
                // and steps OFFSET back, e.g. a failed load at 20 returns it to 10 so the next
                // scroll asks for the same page again.
                if (swipeRefreshLayout != null && reqOffset == OFFSET && reqCateId == cateId) {
                    swipeRefreshLayout.setRefreshing(false);
                    footer.setVisibility(View.GONE);
                    mEnableFlag = true;
                    if (OFFSET > 0) {
                        OFFSET = OFFSET - MAX;
                    }
                }
            }


            @Override
            public void onResp(DataResp<List<AuctionResp>> baseResp) {
                if (swipeRefreshLayout != null) {
                    // A reply made stale by a refresh or category change is dropped, which keeps
                    // old rows out of the list.
                    if (reqOffset != OFFSET || reqCateId != cateId) {
                        return;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    footer.setVisibility(View.GONE);
                    hideEmpty();
                    if (baseResp.code == 200 || baseResp.code == 229) {
                        mEnableFlag = true;
                        // At offset 0 the list is cleared first, so a refresh or a new category
                        // starts from an empty list.
                        if (OFFSET == 0) {
                            auctionAdapter.getDataList().clear();
                            auctionAdapter.notifyDataSetChanged();
                        }
                        if (baseResp != null && baseResp.datalist != null) {
                            auctionAdapter.getDataList().addAll(baseResp.datalist);
                            auctionAdapter.notifyDataSetChanged();
                            // The height is recalculated after the rows are added so the
                            // measurement covers the whole list.
                            setListViewHeightBasedOnChildren(auctionAdapter, auctionList);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The message goes to mHander, which applies the new height on
                                    // its own thread instead of this worker thread.
                                    mHander.sendEmptyMessage(291);
                                }
                            }).start();
                        } else {
                            // No data on the first page shows the empty image; no data on a later
                            // page just leaves the existing rows.
                            if (OFFSET == 0) {
                                showEmpty();
                                setListViewHeightBasedOnChildren(auctionAdapter, auctionList);
                                mHander.sendEmptyMessage(291);

                            }
                        }
                    } else {
                        // A failure code hides the list even when earlier pages were loaded, and
                        // mEnableFlag stays false, so load-more stays off until another matching
                        // success or failure.
                        showEmpty();
                        showToast(baseResp.message);
                    }
                }
            }
        });
    }

    /**
     * The loading state covers the refresh layout located by id in the root view.
     */
    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(rootView, R.id.swipe_refresh_layout);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_auction;
    }

    @Override
    public void onRefresh() {
        if (swipeRefreshLayout != null) {
            // The spinner is forced off after 1500 ms even if the lot reply has not arrived.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1500);
            // Resetting OFFSET first makes the lot reply replace the list instead of appending to
            // it.
            OFFSET = 0;
            getPageData();
        }
    }

    // loads the next page once the scroll view reaches its bottom
    private MyScrollView.ScrollChangedListener mScrollChangedListener =
            new MyScrollView.ScrollChangedListener() {
                @Override
                public void onScrollChanged(int scrollY) {
                    // The listener compares the viewport with the height of the scroll view's
                    // first child, which holds all the content.
                    int scrollViewMeasuredHeight =
                            mScrollView.getHeight();
                    int contentHeight =
                            mScrollView.getChildAt(0).getMeasuredHeight();

                    // Bottom is reached when the visible bottom edge meets the content: with a 800
                    // px viewport over 2000 px of content, scrollY 1200 gives 1200 + 800 = 2000
                    // and triggers.
                    if ((scrollY + scrollViewMeasuredHeight) >= contentHeight) {
                        if (mEnableFlag) {
                            mEnableFlag = false;
                            footer.setVisibility(View.VISIBLE);
                            // OFFSET moves to the next page before the request, so getAuctions
                            // sends the new start and its callbacks compare against it.
                            OFFSET = OFFSET + MAX;
                            // The request is posted 500 ms later on the window's decor view while
                            // the footer is already showing.
                            getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getAuctions();
                                }
                            }, 500);
                        }
                    }
                }
            };

}

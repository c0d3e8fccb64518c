/*
 * Shows a page of single auctions: a banner image, a horizontal strip of category chips and a
 * paged auction list, all inside a scroll view with pull-to-refresh. initViewsAndEvents builds
 * both adapters and then sets isPrepared. After that, lazyLoad, onVisible and reloadPage run
 * getPageData, which requests the banner, the categories and the first page of auctions through
 * ApiClient. Tapping a category or pulling to refresh resets OFFSET and refetches. Reaching the
 * bottom of the scroll view advances OFFSET by MAX and fetches the next page, with mEnableFlag
 * holding back further load-more requests until the current one answers. Because the list sits
 * inside a scroll view, its height is recomputed from its rows after each load and applied through
 * mHander.
 */
package com.torrivel.yipai.ui.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.widgets.MyScrollView;
import com.torrivel.library.widgets.image.RatioImageView;
import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.library.widgets.progress.CircularProgressBar;
import com.torrivel.payshare.ShareParam;
import com.torrivel.payshare.ui.ShareBoard;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.CategoryV2;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.SingleAuctionResp;
import com.torrivel.yipai.biz.v2.resp.SingleBannerResp;
import com.torrivel.yipai.ui.activity.AuctionDetailActivityV2;

import java.io.IOException;

/**
 * Implements OnRefreshListener so that pulling the swipe layout calls onRefresh.
 */
public class SingleAuctionFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.single_auction_cate_list)
    RecyclerView singleAuctionCateList;
    @Bind(R.id.single_auction_list)
    ListView singleAuctionList;
    @Bind(R.id.scrollView)
    MyScrollView scrollView;
    @Bind(R.id.swipe_refresh_layout)
    XSwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.single_banner_img)
    RatioImageView singleBannerImg;
    @Bind(R.id.empty_frag_auction)
    ImageView emptyAuction;
    @Bind(R.id.load_more_footer_progress)
    CircularProgressBar loadMoreFooterProgress;
    @Bind(R.id.load_more_footer_container)
    RelativeLayout footer;
    /**
     * Set only at the end of initViewsAndEvents; lazyLoad and onVisible fetch nothing before then,
     * because the adapters do not exist yet.
     */
    private boolean isPrepared;
    private BaseQuickAdapter<CategoryV2> adapter;
    private BasicAdapter<SingleAuctionResp> auctionAdapter;
    private SingleBannerResp banner;

    /**
     * Row offset of the next auction request. At 0 the response replaces the list; at any other
     * value it is appended.
     */
    private int OFFSET = 0;
    /**
     * Page size sent with each auction request, and also the step by which OFFSET moves for
     * load-more.
     */
    private int MAX = 10;
    /**
     * Category id sent with every auction request and used to highlight the matching chip; it
     * stays -1 until a chip is tapped.
     */
    private int defaultCate = -1;
    /**
     * Load-more gate: the scroll listener clears it before fetching. getAuctions sets it again on
     * failure and on codes 200 or 229.
     */
    boolean mEnableFlag = true;
    /**
     * Filled by setListViewHeightBasedOnChildren and applied to the list by mHander.
     */
    private ViewGroup.LayoutParams params; //layoutParams

    /**
     * Measures every adapter row at up to the auction list's current width, sums the heights and
     * adds one divider between each pair of rows. The total goes into the list's layout params, so
     * the list can show every row inside the scroll view. For example, three rows of 100 px with a
     * 2 px divider give 300 + 2 × 2 = 304. The height takes effect only once mHander calls
     * setLayoutParams.
     */
    public void setListViewHeightBasedOnChildren(BasicAdapter mAdapter, ListView listView) {

        // With no adapter, params keeps its previous value.
        if (mAdapter == null) { // pre-condition
            return;
        }

        int totalHeight = 0;

        for (int i = 0; i < mAdapter.getCount(); i++) {
            // A null convertView means no recycled row is offered, so each row is built just for
            // measuring.
            View listItem = mAdapter.getView(i, null, listView);
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(singleAuctionList.getWidth(), View.MeasureSpec.AT_MOST);
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        //获取listView的布局参数
        params = listView.getLayoutParams();
        //计算出来的总高（包含分隔线高度）
        params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
    }


    /**
     * Applies params to the auction list for any message it receives; msg.what is not read. Only
     * getAuctions sends to it, right after recomputing params.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            singleAuctionList.setLayoutParams(params);
            super.handleMessage(msg);
        }
    };


    public static SingleAuctionFragment newInstance() {

        SingleAuctionFragment fragment = new SingleAuctionFragment();
        return fragment;
    }

    /**
     * The spinner starts before any request runs. isPrepared is set last, so lazy loading only
     * happens after both adapters are attached.
     */
    @Override
    protected void initViewsAndEvents() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(getActivity(), R.color.v3_red));
        swipeRefreshLayout.setRefreshing(true);
        // The chip whose id equals defaultCate gets the selected background and white text. Every
        // other chip is set back to transparent and grey, because recycled chip views keep their
        // old look.
        adapter = new BaseQuickAdapter<CategoryV2>(getActivity(), R.layout.item_single_cate, null) {
            @Override
            protected void convert(BaseViewHolder helper, final CategoryV2 item) {
                helper.setText(R.id.cate_name, item.getName());
                if (item.getId() == defaultCate) {
                    helper.setBackgroundRes(R.id.cate_name, R.drawable.choicebox_btn);
                    helper.setTextColorRes(R.id.cate_name, R.color.white);
                } else {
                    helper.setBackgroundRes(R.id.cate_name, R.drawable.transparent);
                    helper.setTextColorRes(R.id.cate_name, R.color.grey_9fa0a0);
                }

            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        singleAuctionCateList.setLayoutManager(layoutManager);
        // This scroll listener is what triggers load-more.
        scrollView.setScrollChangedListener(mScrollChangedListener);

        // A chip tap resets OFFSET and highlights the chip. It also empties the auction list at
        // once, so rows from the old category do not show while the first page of the new one
        // loads.
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OFFSET = 0;
                final CategoryV2 item = adapter.getItem(position);
                defaultCate = item.getId();
                adapter.notifyDataSetChanged();
                auctionAdapter.getDataList().clear();
                auctionAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(true);
                getAuctions();
            }
        });

        auctionAdapter = new BasicAdapter<SingleAuctionResp>(getActivity(), R.layout.item_single_auction) {
            @Override
            protected void render(ViewHolder holder, final SingleAuctionResp item, int position) {
                holder.setText(R.id.auction_name, item.getName());
                holder.setImage(R.id.auction_img, R.drawable.img_nopaipin, item.getImg());
                holder.setText(R.id.auction_price, "¥" + item.getCurrentPrice());
                // All four markers are hidden first and at most one is shown again for the item's
                // status, because a recycled row may still show the marker of its previous item.
                holder.gone(R.id.open_alarm);
                holder.gone(R.id.close_alarm);
                holder.gone(R.id.auction_deal);
                holder.gone(R.id.auction_abort);

                /**
                 * 拍品状态(0-流拍，1-正在竞拍，2-即将开拍，3-竞拍结束)
                 */
                holder.setTextColor(R.id.middle_right_text, R.color.v3_deep_cell_border);
                if (item.getStatus() == 1) {
                    //正在竞拍
                    holder.setText(R.id.middle_right_text, item.getBidCount() + "次出价");
                    holder.setText(R.id.bottom_text, "竞拍中");
                    holder.setTextColor(R.id.bottom_text, R.color.v3_red);
                    // The close-time reminder button is offered only when this user has no
                    // reminder set and the remind type is CLOSE_REMIND. Status 2 mirrors this
                    // with OPEN_REMIND.
                    if (item.getRemindType() == Constants.RemindType.CLOSE_REMIND && item.getIsRemind() == Constants.IsRemind.NOT_REMIND) {
                        holder.visible(R.id.close_alarm);
                    }
                } else if (item.getStatus() == 2) {
                    // 即将开拍
                    holder.setText(R.id.middle_right_text, item.getOnlookercount() + "人围观");
                    holder.setText(R.id.bottom_text, DateTimeUtils.convert(item.getOpenTime(), "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm") + "开拍");
                    holder.setTextColor(R.id.bottom_text, R.color.v3_blue);
                    if (item.getRemindType() == Constants.RemindType.OPEN_REMIND && item.getIsRemind() == Constants.IsRemind.NOT_REMIND) {
                        holder.visible(R.id.open_alarm);
                    }
                } else if (item.getStatus() == 3) {
                    holder.setText(R.id.middle_right_text, "");
                    holder.setText(R.id.bottom_text, item.getOnlookercount() + "人围观");
                    holder.setTextColor(R.id.bottom_text, R.color.v3_deep_cell_border);
                    holder.visible(R.id.auction_deal);

                } else {
                    holder.setText(R.id.middle_right_text, "");
                    holder.setText(R.id.auction_price, "无人出价");
                    holder.setText(R.id.bottom_text, item.getOnlookercount() + "人围观");
                    holder.setTextColor(R.id.bottom_text, R.color.v3_deep_cell_border);
                    holder.visible(R.id.auction_abort);
                }

                // The image and the detail link both open AuctionDetailActivityV2 with the item id
                // under KEY_AUCTION_ID.
                holder.onClick(R.id.auction_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("KEY_AUCTION_ID", item.getId());
                        go(AuctionDetailActivityV2.class, bundle);
                    }
                });

                holder.onClick(R.id.goto_auction_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("KEY_AUCTION_ID", item.getId());
                        go(AuctionDetailActivityV2.class, bundle);
                    }
                });

                // Sharing first fetches share parameters for this item; the board opens only when
                // they arrive.
                holder.onClick(R.id.share_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getShareParam(item.getId());
                    }
                });

                holder.onClick(R.id.open_alarm, new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // OPEN_REMIND asks to be reminded at the open time; the close_alarm handler
                        // passes CLOSE_REMIND with the close time. On success the button hides
                        // itself so the reminder is not set twice.
                        ApiClient.getInst().addNotify(item.getId(), item.getOpenTime(), Constants.RemindType.OPEN_REMIND,
                                new GsonRespCallback<Void>() {

                                    @Override
                                    protected void onFail(Request request, IOException e) {
                                        showError("设置失败，请稍后再试");
                                    }

                                    @Override
                                    public void onResp(BaseResp<Void> resp) {
                                        showToast("设置成功");
                                        v.setVisibility(View.GONE);
                                    }
                                });
                    }
                });
                holder.onClick(R.id.close_alarm, new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        ApiClient.getInst().addNotify(item.getId(), item.getTrueCloseTime(), Constants.RemindType.CLOSE_REMIND,
                                new GsonRespCallback<Void>() {

                                    @Override
                                    protected void onFail(Request request, IOException e) {
                                        showError("设置失败，请稍后再试");
                                    }

                                    @Override
                                    public void onResp(BaseResp<Void> resp) {
                                        showToast("设置成功");
                                        v.setVisibility(View.GONE);
                                    }
                                });
                    }
                });

            }
        };

        singleAuctionCateList.setAdapter(adapter);
        singleAuctionList.setAdapter(auctionAdapter);
        isPrepared = true;
    }

    /**
     * Fetches nothing while the fragment is hidden or detached. The three requests run
     * independently, and only the auction callbacks stop the spinner. OFFSET is zeroed before
     * getAuctions because getAuctions reads it when building the request.
     */
    private void getPageData() {
        if (!isVisible || isDetached()) {
            return;
        }

        swipeRefreshLayout.setRefreshing(true);
        getBanner();
        getSingleCates();
        OFFSET = 0;
        getAuctions();
    }


    /**
     * Both flags must hold: the page must be visible and the views prepared.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (!isVisible || !isPrepared) return;
        getPageData();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (isPrepared) {
            // 已初始化过，重新拉取数据
            reloadPage();
        }
    }

    /**
     * When UiHelper.isBusy() returns true, resuming fetches nothing; otherwise lazyLoad decides
     * whether to load.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UiHelper.isBusy()) {
            return;
        }
        lazyLoad();
    }

    /**
     * restore() runs first. The page data is fetched only while views are bound, which a non-null
     * swipeRefreshLayout indicates.
     */
    @Override
    protected void reloadPage() {
        super.reloadPage();
        restore();
        if (swipeRefreshLayout != null) {
            getPageData();
        }
    }

    /**
     * Failures are ignored. A response that arrives while the fragment is hidden or unbound is
     * dropped. Code 200 with data stores banner for bannerClick and loads its image. Any other
     * response shows the default image and leaves banner as it was.
     */
    private void getBanner() {
        ApiClient.getInst().getSingleBanner("auction", new GsonRespCallback<SingleBannerResp>() {

            @Override
            protected void onFail(Request request, IOException e) {
            }

            @Override
            public void onResp(BaseResp<SingleBannerResp> resp) {
                if (!isVisible || swipeRefreshLayout == null) {
                    return;
                }

                if (resp.code == 200 && resp.data != null) {
                    banner = resp.data;
                    Glide.with(getActivity()).load(resp.data.getImg())
                            .placeholder(R.drawable.img_art_default)
                            .into(singleBannerImg);
                } else {
                    Glide.with(getActivity()).load(R.drawable.img_art_default)
                            .into(singleBannerImg);
                }
            }
        });
    }

    /**
     * Does nothing until a banner has been received. It then opens the banner's target_id as an
     * auction.
     */
    @OnClick(R.id.single_banner_img)
    void bannerClick() {
        if (banner == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_AUCTION_ID", banner.getTarget_id());
        go(AuctionDetailActivityV2.class, bundle);
    }

    /**
     * A position with no item is ignored.
     */
    @OnItemClick(R.id.single_auction_list)
    void auctionItemClick(int position) {
        SingleAuctionResp resp = auctionAdapter.getItem(position);
        if (resp != null) {

            Bundle bundle = new Bundle();
            bundle.putInt("KEY_AUCTION_ID", resp.getId());
            go(AuctionDetailActivityV2.class, bundle);
        }
    }


    /**
     * Requests "artwork" share parameters for the auction. A failed request or a response without
     * data shows an error; otherwise showBoard opens the share board.
     */
    private void getShareParam(int auctionId) {
        ApiClient.getInst().shareParams(auctionId, "artwork",
                new GsonRespCallback<ShareParam>() {

                    @Override
                    protected void onFail(Request request, IOException e) {
                        showError("分享失败");
                    }

                    @Override
                    public void onResp(BaseResp<ShareParam> resp) {
                        if (resp == null || resp.data == null) {
                            showError("分享失败");
                        } else {
                            showBoard(resp.data);
                        }
                    }
                });
    }


    /**
     * Hides the loading indicator and opens the share board at the bottom of the activity window's
     * decor view.
     */
    public void showBoard(ShareParam shareData) {
        hideLoading();
        ShareBoard board = new ShareBoard(getActivity(), shareData);
        board.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Failures are ignored. A non-200 code shows the server message. Code 200 with an empty or
     * missing list keeps the current chips; otherwise the chips are replaced wholesale.
     */
    private void getSingleCates() {

        ApiClient.getInst().getSingleCateList(new GsonRespCallback<CategoryV2>() {

            @Override
            protected void onFail(Request request, IOException e) {
            }

            @Override
            public void onResp(BaseResp<CategoryV2> resp) {
                if (resp.code != 200) {
                    showToast(resp.message);
                } else if (resp.datalist != null && resp.datalist.size() != 0) {
                    adapter.getData().clear();
                    adapter.getData().addAll(resp.datalist);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Requests MAX auctions from OFFSET in category defaultCate. Both callbacks stop the spinner
     * and hide the footer, and both return early once the views are unbound.
     */
    private void getAuctions() {

        ApiClient.getInst().getSingleAuctionList(defaultCate, OFFSET, MAX, new GsonRespCallback<SingleAuctionResp>() {

                    @Override
                    protected void onFail(Request request, IOException e) {
                        if (swipeRefreshLayout == null) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        footer.setVisibility(View.GONE);
                        // Rolls back the load-more step so the next bottom scroll asks for the
                        // same page again; a first-page failure leaves OFFSET at 0.
                        if (OFFSET > 0) {
                            OFFSET -= MAX;
                        }
                        mEnableFlag = true;
                    }

                    @Override
                    public void onResp(BaseResp<SingleAuctionResp> resp) {
                        // The response may arrive after the views are unbound.
                        if (swipeRefreshLayout == null) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        footer.setVisibility(View.GONE);
                        // Codes 200 and 229 are both treated as success.
                        if (resp.code == 200 || resp.code == 229) {
                            mEnableFlag = true;
                            // The first page replaces whatever rows are shown.
                            if (OFFSET == 0) {
                                // 清空数据
                                auctionAdapter.getDataList().clear();
                                auctionAdapter.notifyDataSetChanged();
                            }
                            if (resp != null && resp.datalist != null && resp.datalist.size() != 0) {
                                emptyAuction.setVisibility(View.GONE);
                                auctionAdapter.getDataList().addAll(resp.datalist);
                                auctionAdapter.notifyDataSetChanged();
                                // Once the rows are added, the height is recomputed and then
                                // applied through mHander, so the list grows inside the scroll
                                // view.
                                setListViewHeightBasedOnChildren(auctionAdapter, singleAuctionList);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mHander.sendEmptyMessage(0x123);
                                    }
                                }).start();
                                singleAuctionList.setFocusable(false);
                            } else if (OFFSET == 0) {
                                emptyAuction.setVisibility(View.VISIBLE);
                                setListViewHeightBasedOnChildren(auctionAdapter, singleAuctionList);
                                mHander.sendEmptyMessage(0x123);
                            }

                        } else {
                            showToast(resp.message);
                        }
                    }
                });
    }

    /**
     * Fires when the scroll view's height plus the scroll offset reaches the content height. For
     * example, with a 1000 px view and 2500 px of content, it fires at mScrollY 1500.
     */
    private MyScrollView.ScrollChangedListener mScrollChangedListener = new MyScrollView.ScrollChangedListener() {
        @Override
        public void onScrollChanged(int mScrollY) {
            int scrollViewMeasuredHeight = scrollView.getHeight();
            int contentHeight = scrollView.getChildAt(0).getMeasuredHeight();
            if (scrollViewMeasuredHeight + mScrollY >= contentHeight) {
                if (mEnableFlag) {
                    mEnableFlag = false;
                    /**
                     * 加载更多
                     */
                    footer.setVisibility(View.VISIBLE);
                    // OFFSET advances by the page size before the request, so 0, 10, 20 and so on.
                    // It is rolled back if the request fails.
                    OFFSET += MAX;
                    // Waits 500 ms before fetching. Posting to the decor view runs getAuctions on
                    // the main thread.
                    getActivity().getWindow().getDecorView().postDelayed(
                            new Runnable() {

                                @Override
                                public void run() {
                                    getAuctions();
                                }
                            }, 500);
                }
            }
        }
    };

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_single_auction;
    }

    /**
     * Pull-to-refresh reloads only the auctions, not the banner or categories. The rows are
     * cleared before the request, and nothing happens once the views are unbound.
     */
    @Override
    public void onRefresh() {
        if (swipeRefreshLayout != null) {
            OFFSET = 0;
            auctionAdapter.getDataList().clear();
            auctionAdapter.notifyDataSetChanged();
            getAuctions();
        }
    }
}

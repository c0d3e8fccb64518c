/*
 * Shows a category-filtered auction list with pull-to-refresh, paging and live countdowns.
 * initViewsAndEvents wires the refresh, load-more and tab listeners, creates the presenter and
 * calls lazyLoad. When the fragment is visible and prepared, lazyLoad requests the first page of
 * the current category and, once, the category list. The presenter answers through renderCate,
 * initAuctionList, nextAuctionList, noMore and showNetError. Category changes come from tab
 * selection or from the menu pop-up, which selects the tab at the same position. Every first-page
 * load and every countdown end reloads the list for cateId.
 */
package com.torrivel.yipai.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.SelectableRoundedImageView;
import com.torrivel.library.widgets.countdown.CountdownView;
import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.AuctionV2;
import com.torrivel.yipai.biz.entity.CategoryV2;
import com.torrivel.yipai.presenter.AuctionListPresenterV2;
import com.torrivel.yipai.ui.activity.AuctionDetailActivity;
import com.torrivel.yipai.ui.activity.MasterDetailActivity;
import com.torrivel.yipai.ui.adapter.CategoryAdapterV2;
import com.torrivel.yipai.view.AuctionListView;

import java.util.ArrayList;
import java.util.Date;

public class TabAuctionFragment extends BaseFragment implements AuctionListView, SwipeRefreshLayout.OnRefreshListener, PLALoadMoreListView.OnLoadMoreListener, CountdownView.OnCountdownIntervalListener, CountdownView.OnCountdownEndListener {

    @Bind(R.id.auction_v2_2_list_view)
    PLALoadMoreListView auctionV22ListView;

    @Bind(R.id.swipe_refresh_layout)
    XSwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.mall_category_tabs)
    TabLayout category_tabs;

    @Bind(R.id.menu_btn)
    ImageButton menu_btn;

    private AuctionListPresenterV2 mPresenter;

    /**
     * Marks that the category list was requested. showNetError resets it to whether categories
     * have arrived, so a failed category request is sent again on the next lazyLoad.
     */
    private boolean cateLoaded;

    /**
     * Used only by noMore to delay hiding the load-more footer.
     */
    Handler handler = new Handler();

    private boolean isPrepared = false;

    private BasicAdapter<AuctionV2> auctionAdapter;

    /**
     * Passed to every initLoad and nextPage call. It starts at 0 and is replaced by the tag of the
     * selected tab.
     */
    private int cateId = 0;
    /**
     * Pair with serverTimeElapsed to estimate the current server time. Both are set together each
     * time a page arrives.
     */
    private Date serverTime;
    private long serverTimeElapsed;

    /**
     * Stays null until renderCate accepts its first non-empty list and is never replaced after
     * that. The menu pop-up and showNetError read it.
     */
    private ArrayList<CategoryV2> cateList;

    public TabAuctionFragment() {
        // Required empty public constructor
    }

    public static TabAuctionFragment newInstance() {
        TabAuctionFragment fragment = new TabAuctionFragment();
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.v3_red));
        auctionV22ListView.setOnLoadMoreListener(this);

        category_tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag holds the category id that renderCate attached to the tab.
                cateId = (int)tab.getTag();
                showLoading();
                onRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mPresenter = new AuctionListPresenterV2(mContext, this);

        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        lazyLoad();
    }

    /**
     * The position is the row index that render captured, looked up again in the current adapter.
     */
    void gotoAuctionDetail(int position) {
        AuctionV2 clickAuction = auctionAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_AUCTION_ID", clickAuction.getId());
        go(AuctionDetailActivity.class, bundle);
    }

    void gotoMasterDetail(int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_USER_ID", userId);
        go(MasterDetailActivity.class, bundle);
    }

    /**
     * Runs for each first-page load and replaces the previous adapter with a new one built on the
     * received list.
     */
    public void fillAdapter(ArrayList<AuctionV2> auctionList) {
        auctionAdapter = new BasicAdapter<AuctionV2>(getContext(), auctionList,
                R.layout.item_auction) {
            @Override
            protected void render(ViewHolder holder, final AuctionV2 item, final int position) {
                final SelectableRoundedImageView auctionImg = (SelectableRoundedImageView)holder.getSubView(R.id.auction_v2_middle_img);

                // The first picture is loaded only when the picture list is non-empty and its
                // first URL is not empty. Otherwise the placeholder image is shown directly.
                if(item.getPics().size() > 0 && !StringUtils.isEmpty(item.getPics().get(0))) {
                    Glide.with(TabAuctionFragment.this.mContext).load(item.getPics().get(0)).asBitmap().centerCrop().placeholder(R.drawable.img_nopaipin).into(new BitmapImageViewTarget(auctionImg) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // The loaded bitmap is wrapped in a RoundedBitmapDrawable before it is
                            // set on the image view.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(TabAuctionFragment.this.mContext.getResources(), resource);
                            auctionImg.setImageDrawable(circularBitmapDrawable);
                        }
                    });

                } else {
                    Glide.with(TabAuctionFragment.this.mContext).load(R.drawable.img_nopaipin).into(auctionImg);
                }

                holder.setText(R.id.auction_v2_title, item.getName());
                // PREPAREV2 shows the opening time, start price and price step. BIDDINGV2 shows a
                // countdown, current price and bid count. Any other status leaves these views as
                // the recycled row had them.
                if (Constants.AuctionStatus.PREPAREV2 == item.getStatus()) {
                    ((CountdownView) holder.getSubView(R.id.middle_time_count_down)).stop();
                    holder.getSubView(R.id.auction_v2_time).setVisibility(View.VISIBLE);
                    holder.getSubView(R.id.auction_v2_timeDown).setVisibility(View.GONE);
                    holder.setText(R.id.auction_v2_time, DateTimeUtils.convert(item.getOpenTime(), "MM月dd日 HH:mm开拍"));
                    holder.setText(R.id.auction_v2_price, "￥" + item.getInitPrice());
                    holder.setText(R.id.auction_v2_price_status, "起拍价");
                    holder.setText(R.id.auction_v2_right_part, "￥" + item.getStepPrice());
                    holder.setText(R.id.auction_v2_right_status, "加幅价");
                } else if (Constants.AuctionStatus.BIDDINGV2 == item.getStatus()) {
                    holder.getSubView(R.id.auction_v2_time).setVisibility(View.GONE);
                    holder.getSubView(R.id.auction_v2_timeDown).setVisibility(View.VISIBLE);
                    CountdownView countdownView = (CountdownView) holder.getSubView(R.id.middle_time_count_down);
                    // The countdown runs from the server time of the last page load plus the
                    // time elapsed since, not the device clock. For example, a server time of
                    // 10:00:00 and a close time of 10:05:00 starts it at five minutes when bound
                    // right after the load.
                    countdownView.start(DateTimeUtils.diff(serverTime, item.getTrueCloseTime())
                            - (SystemClock.elapsedRealtime() - serverTimeElapsed));
                    // Interval callbacks are requested every 1000 ms, but onInterval ignores them.
                    countdownView.setOnCountdownIntervalListener(1000, TabAuctionFragment.this);
                    // The end callback goes to onEnd, which reloads the whole first page.
                    countdownView.setOnCountdownEndListener(TabAuctionFragment.this);
                    holder.setText(R.id.auction_v2_price, "￥" + item.getCurrentPrice());
                    holder.setText(R.id.auction_v2_price_status, "当前价");

                    // Prepending the empty string turns the bid count into a String for setText.
                    holder.setText(R.id.auction_v2_right_part, "" + item.getBidCount());
                    holder.setText(R.id.auction_v2_right_status, "次出价");
                }

                // The seller avatar falls back to the default head image when the logo URL is
                // empty.
                if(!StringUtils.isEmpty(item.getUserId().getLogo())) {
                    holder.setCircleImage(R.id.auction_v2_master_avatar, R.drawable.img_head, item.getUserId().getLogo());
                } else {
                    holder.setImageResources(R.id.auction_v2_master_avatar, R.drawable.img_head);
                }
                holder.setText(R.id.auction_v2_master_name, item.getUserId().getNickname());

                // Both click listeners are set again on every bind, so a recycled row always acts
                // on its current item and position.
                holder.getSubView(R.id.auction_v2_2_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoAuctionDetail(position);
                    }
                });

                holder.getSubView(R.id.auction_v2_master_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoMasterDetail(item.getUserId().getUserid());
                    }
                });
            }
        };

        auctionV22ListView.setAdapter(auctionAdapter);
    }


    @Override
    public void showNetError() {
        super.showNetError();
        // For example, a network error before any categories arrive sets this to false, so
        // lazyLoad requests them again.
        cateLoaded = cateList != null;
        // The views are null-checked because the error can arrive after they have been unbound.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
        if (auctionV22ListView != null)
            auctionV22ListView.onLoadMoreComplete();
    }

    @Override
    protected View getLoadingTargetView() {
        // The loading state covers the swipe refresh layout, found in rootView rather than through
        // the bound field.
        return ButterKnife.findById(rootView, R.id.swipe_refresh_layout);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_tab_auction;
    }

    @Override
    public void renderCate(ArrayList<CategoryV2> cateList) {
        // Only the first non-empty list is used. Later calls are ignored, so tabs are never added
        // twice.
        if (cateList != null && cateList.size() != 0 && this.cateList == null) {
            this.cateList = cateList;
            for(CategoryV2 c: cateList) {
                category_tabs.addTab(category_tabs.newTab().setText(StringUtils.avoidNull(c.getName())).setTag(c.getId()));
            }
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (isVisible && isPrepared) {
            // The refresh spinner is shown before the request, and the result callbacks turn it
            // off.
            swipeRefreshLayout.setRefreshing(true);
            mPresenter.initLoad(cateId);
            if (!cateLoaded) {
                mPresenter.loadCateList();
                cateLoaded = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isPrepared is set again on resume, and any loading view left from before is hidden.
        isPrepared = true;
        hideLoading();
    }

    @Override
    public void onLoadMore() {
        mPresenter.nextPage(cateId);
    }

    @Override
    public void onRefresh() {
        // A pull to refresh reloads page one and lets paging start again after noMore.
        mPresenter.initLoad(cateId);
        auctionV22ListView.setCanLoadMore(true);
    }

    @Override
    public void initAuctionList(ArrayList<AuctionV2> data, Date serverTime) {
        // Results that arrive while the fragment is hidden are ignored, and the spinner keeps its
        // state.
        if (isVisible) {
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
            hideNone();
            this.serverTime = serverTime;
            // This elapsed-time snapshot lets row countdowns subtract the time passed since this
            // response.
            serverTimeElapsed = SystemClock.elapsedRealtime();
            if (data != null && data.size() > 0) {
                fillAdapter(data);
                // The new list starts scrolled to the top.
                auctionV22ListView.smoothScrollToPosition(0);
            } else {
                showNone("暂时没有拍品哦，请去天工商城找找宝贝吧。");
            }
            hideLoading();
        }
    }

    @Override
    public void nextAuctionList(ArrayList<AuctionV2> data, Date serverTime) {
        // Loading is hidden even when the fragment is not visible. The append is skipped in that
        // case.
        hideLoading();
        if (isVisible) {
            this.serverTime = serverTime;
            serverTimeElapsed = SystemClock.elapsedRealtime();
            auctionV22ListView.onLoadMoreComplete();
            // New items are appended to the current adapter's list. The fresh server-time snapshot
            // also applies to rows already shown when they are bound again.
            auctionAdapter.getDataList().addAll(data);
            auctionAdapter.notifyDataSetChanged();
        }
    }



    @Override
    protected void reloadPage() {
        super.reloadPage();
        mPresenter.initLoad(cateId);
    }

    @Override
    public void noMore() {
        if (isVisible) {
            // The footer closes after 1000 ms, and visibility is checked again when the delay
            // ends.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isVisible)
                        auctionV22ListView.onLoadMoreComplete();
                }
            }, 1000);
        }
    }


    @Override
    public void onEnd(CountdownView cv) {
        // When any row's countdown ends, the spinner is shown and page one of the current category
        // is reloaded so statuses update.
        swipeRefreshLayout.setRefreshing(true);
        mPresenter.initLoad(cateId);
    }

    @Override
    public void onInterval(CountdownView cv, long remainTime) {

    }

    /**
     * A new pop-up is built on every menu tap, and the click handlers refer to it through this
     * field.
     */
    private PopupWindow catePopWindow;

    @OnClick(R.id.menu_btn)
    void toggleMenu() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_category, null);
        final GridView mallCateView = (GridView) contentView.findViewById(R.id.category_List);
        // The adapter gets the category list and the current cateId.
        final CategoryAdapterV2 categoryAdapter = new CategoryAdapterV2(getActivity(), cateList, cateId);
        mallCateView.setAdapter(categoryAdapter);

        mallCateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions match tab positions because tabs were added in cateList order.
                // Selecting a different tab fires onTabSelected, which reloads. Reselecting the
                // current tab calls the empty onTabReselected, so nothing reloads.
                selectCateByPosition(position);
                catePopWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                catePopWindow.dismiss();
            }
        });

        // true makes the pop-up focusable.
        catePopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        catePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                catePopWindow.dismiss();
            }
        });
        catePopWindow.setOutsideTouchable(true);


        // The background is fully transparent, so only the pop-up's own layout is visible.
        catePopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The pop-up drops down below the menu_anchor view found in rootView.
        catePopWindow.showAsDropDown(ButterKnife.findById(rootView, R.id.menu_anchor));
    }

    /**
     * getTabAt returns null for an out-of-range position, and in that case nothing is selected.
     */
    private void selectCateByPosition(int position) {
        TabLayout.Tab tab = category_tabs.getTabAt(position);
        if(tab != null)
            tab.select();
    }
}

/*
 * Builds the home tab: a banner carousel, an auction grid, a master grid, a featured post above a
 * post list, and a product grid, all filled by HomePresenter through the HomeView render
 * callbacks. Loads start from lazyLoad, pull-down and a self-repeating timer. Every render method
 * except nextMall returns early unless the fragment is visible. isPrepared, set in setup, onResume
 * and onVisible and cleared in onPause and onInvisible, gates lazyLoad together with isVisible.
 * Clicks either open a detail activity with the chosen entity in a Bundle or post a
 * ChangePageEvent.
 */
package com.torrivel.yipai.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.pullable.PullableLayout;
import com.torrivel.library.pullable.PullableScrollView;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.widgets.NoScrollGridView;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.library.widgets.countdown.CountdownView;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.Auction;
import com.torrivel.yipai.biz.entity.BannerEntity;
import com.torrivel.yipai.biz.entity.MallListResp;
import com.torrivel.yipai.biz.entity.MasterDetail;
import com.torrivel.yipai.biz.entity.PostEntity;
import com.torrivel.yipai.event.ChangePageEvent;
import com.torrivel.yipai.presenter.HomePresenter;
import com.torrivel.yipai.ui.activity.AuctionDetailActivity;
import com.torrivel.yipai.ui.activity.MallActivity;
import com.torrivel.yipai.ui.activity.MasterDetailActivity;
import com.torrivel.yipai.ui.activity.PostDetailActivity;
import com.torrivel.yipai.ui.activity.PostListActivity;
import com.torrivel.yipai.ui.activity.ProductDetailActivity;
import com.torrivel.yipai.view.HomeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 首页
 *
 */
public class HomeFragment_V2 extends BaseFragment implements HomeView,
        CountdownView.OnCountdownIntervalListener, CountdownView.OnCountdownEndListener, PullableLayout.OnPullListener {
    @Bind(R.id.common_toolbar)
    Toolbar toolbar;
    @Bind(R.id.banner)
    ConvenientBanner banner;
    @Bind(R.id.auction_grid)
    NoScrollGridView auctionGrid;
    @Bind(R.id.master_grid)
    NoScrollGridView masterGrid;
    @Bind(R.id.post_img)
    ImageView postImg;
    @Bind(R.id.post_title)
    TextView postTitle;
    @Bind(R.id.post_list)
    NoScrollListView postList;
    @Bind(R.id.mall_grid)
    NoScrollGridView mallGrid;
    @Bind(R.id.pullable_layout)
    PullableLayout pullableLayout;
    @Bind(R.id.scrollView)
    PullableScrollView scrollView;
    /**
     * Gate for lazyLoad: true after setup and while resumed or visible, false after pause or
     * hiding.
     */
    private boolean isPrepared = false;
    /**
     * Each of these adapters except mallAdapter is rebuilt on every render; mallAdapter is created
     * once in setup and its list is replaced or extended in place. The click handlers read the
     * clicked item from these adapters.
     */
    private BasicAdapter<Auction> autionAdapter;
    private BasicAdapter<PostEntity> postAdapter;
    private BasicAdapter<MallListResp.ProductEntity> mallAdapter;
    private BasicAdapter<MasterDetail> masterAdapter;

    private HomePresenter presenter = new HomePresenter(getContext(), this);

    /**
     * Created in initViewsAndEvents and posted to from the thread that runs it; onDestroy removes
     * autoLoadRunner from it.
     */
    private Handler autoLoadHandler;

    private Runnable autoLoadRunner;

    public static HomeFragment_V2 newInstance() {
        HomeFragment_V2 fragment = new HomeFragment_V2();


        return fragment;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_home_v2;
    }


    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        toolbar.setTitle("首页");
        toolbar.setTitleTextColor(Color.WHITE);

        autoLoadHandler = new Handler();
        showLoading();

        // The product grid gets its adapter here with an empty list, so renderMall and nextMall
        // only change that list and never replace the adapter.
        mallAdapter = new BasicAdapter<MallListResp.ProductEntity>(getContext(), R.layout.item_mall) {
            @Override
            protected void render(ViewHolder holder, MallListResp.ProductEntity item, int position) {
                // Null items are skipped, which leaves the recycled row showing whatever it last
                // held.
                if (item != null) {
                    holder.setImage(R.id.prod_img, R.drawable.img_default, item.goods_icon);
                    holder.setText(R.id.prod_name, item.name);
                    holder.setText(R.id.prod_price, "￥" + item.price);
                }
            }
        };
        mallGrid.setAdapter(mallAdapter);
        // Pull-down reaches onPullDown, which reloads every section. The scroll view is told not
        // to allow pulling up.
        pullableLayout.setOnPullListener(this);
        scrollView.setCanPullUp(false);

        // 每分钟自动刷新一次首页数据
        autoLoadRunner = new Runnable() {
            // Each run loads the page and then schedules itself again, so the refresh repeats
            // until onDestroy removes the pending runnable.
            @Override
            public void run() {
                presenter.loadPageData();
                autoLoadHandler.postDelayed(autoLoadRunner, 60000);
            }
        };
        // This first post starts the chain, so the first automatic refresh comes one interval
        // after setup rather than at once.
        autoLoadHandler.postDelayed(autoLoadRunner, 60000);

        // isPrepared is set before lazyLoad, so this first load waits only on isVisible.
        isPrepared = true;
        lazyLoad();
    }


    @Override
    protected View getLoadingTargetView() {
        // Looks the view up through the activity's view tree rather than the fragment root, so the
        // fragment's layout must already be attached to the activity.
        return ButterKnife.findById(getActivity(), R.id.pullable_layout);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Both flags must be true; a hidden or paused fragment skips the load, and onVisible or
        // onResume make it possible again.
        if (!isVisible || !isPrepared) {
            return;
        }
        // 加载首页数据
        presenter.loadPageData();

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Clearing the flag here makes lazyLoad skip loads while the tab is hidden.
        isPrepared = false;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        isPrepared = true;
    }



    @Override
    public void renderPosts(ArrayList<PostEntity> postEntities) {
        // Data arriving while the fragment is hidden is dropped, not queued, so it only shows
        // after a later load.
        if(!isVisible){
            return;
        }
        // The pull-down indicator is finished here even when the result is empty. This is the only
        // render method that finishes a pull-down.
        pullableLayout.pullDownFinish(0);
        if (postEntities == null || postEntities.size() == 0) {
            return;
        }
        // remove(0) takes the first post out of the caller's list for the featured slot. The
        // adapter then holds the rest, so with 5 posts received the list shows 4 rows and its
        // position 0 is the second post.
        final PostEntity first = postEntities.remove(0);
        postTitle.setText(first.title);
        // Uses the first image of the first post, when it has one; the item renderer below does the
        // same.
        if (first.getImages() != null && first.getImages().size() > 0) {
            Glide.with(getContext()).load(first.getImages().get(0)).centerCrop().into(postImg);
        }
        // The listener captures the final first, so a later render attaches a new listener with a
        // new post.
        postImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_POST_INFO", first);
                go(PostDetailActivity.class, bundle);
            }
        });
        // The banner height is 6/15 of the screen width; a 1080 px screen gives 1080 * 6 / 15 =
        // 432 px. Multiplying first keeps integer division from losing precision (1000 px gives
        // 400 rather than 1000 / 15 * 6 = 396).
        banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mScreenWidth * 6 / 15));
        postAdapter = new BasicAdapter<PostEntity>(getContext(), postEntities, R.layout.item_home_post) {
            @Override
            protected void render(ViewHolder holder, PostEntity item, int position) {
                holder.setText(R.id.post_title, item.title);
                holder.setText(R.id.post_summary, item.summary);
                // Posts without images show a placeholder drawable instead of keeping the recycled
                // row's old picture.
                if (item.images != null && item.images.size() > 0) {
                    holder.setImage(R.id.post_img, item.images.get(0));
                } else {
                    holder.setImageResources(R.id.post_img, R.drawable.bitmap_none);
                }
            }
        };
        postList.setAdapter(postAdapter);
    }

    @OnItemClick(R.id.post_list)
    void onPostItemClick(int position) {
        // position indexes postAdapter's list, which excludes the featured post shown above it.
        PostEntity postEntity = postAdapter.getDataList().get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_POST_INFO", postEntity);
        go(PostDetailActivity.class, bundle);
    }

    @Override
    public void renderMall(ArrayList<MallListResp.ProductEntity> productEntities) {
        if (!isVisible) {
            return;
        }
        // A null or empty result leaves the products already on screen instead of clearing them.
        if (productEntities != null && productEntities.size() != 0) {
            // Replacing the contents in place keeps the adapter that setup attached, so the grid
            // only needs notifyDataSetChanged.
            mallAdapter.getDataList().clear();
            mallAdapter.getDataList().addAll(productEntities);
            mallAdapter.notifyDataSetChanged();
        }
    }


    @OnItemClick(R.id.mall_grid)
    void prodDetail(int position) {
        MallListResp.ProductEntity productEntity = mallAdapter.getDataList().get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_PRODUCT_INFO", productEntity);
        go(ProductDetailActivity.class, bundle);
    }

    @Override
    public void nextMall(ArrayList<MallListResp.ProductEntity> entities) {
        // The pull-up indicator is finished before the empty check, so an empty page still ends
        // the pull. Unlike the render methods, this one does not check visibility.
        pullableLayout.pullUpFinish(0);
        if (entities == null || entities.size() == 0) {
            return;
        }

        mallAdapter.getDataList().addAll(entities);

        mallAdapter.notifyDataSetChanged();
    }


    @Override
    public void renderMaster(ArrayList<MasterDetail> masterList) {
        if(!isVisible){
            return;
        }
        if(masterList == null || masterList.size() == 0){
            return;
        }
        // A new adapter is built on each render over the received list, replacing the one the grid
        // held.
        masterAdapter = new BasicAdapter<MasterDetail>(getContext(), masterList, R.layout.item_home_master) {
            @Override
            protected void render(ViewHolder holder, MasterDetail item, int position) {
                holder.setText(R.id.master_title, item.title);
                holder.setImage(R.id.master_img, item.imgUrl);
            }
        };
        masterGrid.setAdapter(masterAdapter);
    }

    @OnClick(R.id.btn_more_auction)
    void showAuction() {
        // Posts to the default EventBus instead of opening an activity; the subscriber of
        // ChangePageEvent decides what 2 selects.
        EventBus.getDefault().post(new ChangePageEvent(2));
    }

    @OnClick(R.id.btn_more_master)
    void showMaster() {
        EventBus.getDefault().post(new ChangePageEvent(1));
    }

    @OnClick(R.id.btn_more_post)
    void showPost() {
        go(PostListActivity.class);
    }

    @OnClick(R.id.btn_more_mall)
    void showMall() {
        go(MallActivity.class);
    }


    @Override
    public void renderAuction(ArrayList<Auction> auctionList) {
        if(!isVisible){
            return;
        }
        if(auctionList == null || auctionList.size() ==0){
            return;
        }
        // 用空拍品补齐到 3 的整数倍，使网格每行都填满
        int size = auctionList.size();
        // Example: 7 auctions leave 1, so 2 blanks are added for 9 cells; 6 auctions leave 0 and
        // nothing is added. The blanks are added to the caller's list.
        int leave = size % 3;
        if (leave != 0) {
            for (int i = 0; i < 3 - leave; i++) {
                auctionList.add(new Auction());
            }
        }
        autionAdapter = new BasicAdapter<Auction>(getContext(), auctionList, R.layout.item_home_auction) {
            @Override
            protected void render(ViewHolder holder, Auction item, int position) {
                // An empty id marks a padding blank: the row shows none_tips and hides the image.
                if (TextUtils.isEmpty(item.get_id())) {
                    holder.visible(R.id.none_tips);
                    holder.gone(R.id.auction_img);
                } else {
                    holder.setText(R.id.auction_title, item.getName());
                    // Real auctions need at least one picture, because the first one is read
                    // without a size check.
                    holder.setImage(R.id.auction_img, item.getPics().get(0));

                    StringBuilder sb = new StringBuilder();
                    // A "bidding" status shows a fixed label. Any other status builds the label
                    // from the days, hours and minutes parts returned by DateTimeUtils.relative,
                    // appended in that order.
                    if ("bidding".equals(item.getStatus())) {
                        sb.append("正在热拍");
                    } else {
                        Map<TimeUnit, String> map = DateTimeUtils.relative(item.getOpenTime());
                        sb.append(map.get(TimeUnit.DAYS)).append(map.get(TimeUnit.HOURS)).append(map.get(TimeUnit.MINUTES)).append("后开拍");
                    }
                    holder.setText(R.id.auction_open_time, sb.toString());
                }
            }
        };
        auctionGrid.setAdapter(autionAdapter);
    }


    @Override
    public void onDestroy() {
        // Both are checked because onDestroy can run without initViewsAndEvents having created
        // them.
        if (autoLoadHandler != null && autoLoadRunner != null) {
            autoLoadHandler.removeCallbacks(autoLoadRunner);
        }
        super.onDestroy();
    }

    @OnItemClick(R.id.auction_grid)
    void onAuctionClick(int position) {
        Auction auction = autionAdapter.getDataList().get(position);
        // Clicks on padding blanks are ignored, since they carry no auction to show.
        if (TextUtils.isEmpty(auction.get_id())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_AUCTION_INFO", auction);
        go(AuctionDetailActivity.class, bundle);
    }

    @Override
    public void renderBanner(ArrayList<BannerEntity> banners) {
        if(!isVisible){
            return;
        }
        if(banner == null || banners == null ||banners.size() == 0){
            return;
        }
        // The creator makes a new BannerHolderView for each page, and each page renders one
        // BannerEntity.
        banner.setPages(
                new CBViewHolderCreator<BannerHolderView>() {
                    @Override
                    public BannerHolderView createHolder() {
                        return new BannerHolderView();
                    }
                }, banners)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

    }

    @OnItemClick(R.id.master_grid)
    void masterGridClick(int position) {
        // The item is taken from the current masterAdapter, which renderMaster rebuilds on every
        // non-empty result.
        MasterDetail item = masterAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_MASTER_INFO", item);
        go(MasterDetailActivity.class, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        banner.startTurning(10000);
        // Setting isPrepared here lets a later lazyLoad or reloadPage load again after a pause.
        isPrepared = true;
    }

    @Override
    protected void reloadPage() {
        super.reloadPage();
        // The loading state is shown before lazyLoad, which still loads only when the fragment is
        // visible and prepared.
        showLoading();
        lazyLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing isPrepared on pause blocks lazyLoad until onResume or onVisible sets the flag
        // again.
        isPrepared = false;
        //停止轮播
        banner.stopTurning();
    }

    @Override
    public void onInterval(CountdownView cv, long remainTime) {
        // Each countdown tick redraws the whole auction grid, so the open-time labels are rebuilt
        // from the current time.
        autionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEnd(CountdownView cv) {
        cv.setVisibility(View.GONE);
    }

    @Override
    public void onPullDown(PullableLayout pullableLayout) {
        presenter.loadPageData();
    }

    @Override
    public void onPullUp(PullableLayout pullableLayout) {
        // Results of the next-page request come back through nextMall, which appends them to the
        // product grid.
        presenter.nextMall();
    }

    /**
     * An inner class, so it uses the fragment's getContext, getActivity and startActivity.
     * createView makes one ImageView per page, and UpdateUI fills it each time the page is bound.
     */
    class BannerHolderView implements CBPageAdapter.Holder<BannerEntity> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, final BannerEntity bannerEntity) {
            Glide.with(getContext()).load(bannerEntity.img).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click that lands after the fragment has detached does nothing.
                    if (getActivity() == null) {
                        return;
                    }
                    Intent intent = bannerEntity.getIntent(getActivity());
                    // Entities whose getIntent returns null make the banner image non-navigating.
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            });
        }
    }
}

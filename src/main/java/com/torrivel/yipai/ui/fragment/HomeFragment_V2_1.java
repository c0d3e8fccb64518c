/*
 * Drives the home page, which shows a banner, auctions, masters, posts and mall products, each in
 * its own widget. The HomeView methods here take the loaded lists, fill the matching widget and
 * stop the swipe-refresh spinner. Loading is started from lazyLoad once the views are ready and
 * the page is visible, from a pull to refresh, and from a timer that reloads every minute until
 * onDestroy removes it. The isPrepared flag gates lazyLoad, while most render methods drop results
 * that arrive while isVisible is false. Item clicks open detail activities with the clicked entity
 * in a Bundle, and the "more" buttons either post a ChangePageEvent or open a list activity.
 */
package com.torrivel.yipai.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.widgets.NoScrollGridView;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.library.widgets.countdown.CountdownView;
import com.torrivel.yipai.Constants;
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
 * 首页--列表显示
 *
 */
public class HomeFragment_V2_1 extends BaseFragment implements HomeView,
        CountdownView.OnCountdownIntervalListener, CountdownView.OnCountdownEndListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created in the constructor with this fragment as its HomeView. Every reload path (lazyLoad,
     * the timer and pull to refresh) goes through its loadPageData.
     */
    private HomePresenter presenter;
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
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.common_toolbar)
    Toolbar toolbar;

    /**
     * postAdapter, autionAdapter and masterAdapter are replaced on each render, so click handlers
     * read whichever list was rendered last. mallAdapter is made once in initViewsAndEvents, and
     * its list is refilled in place.
     */
    private BasicAdapter<PostEntity> postAdapter;
    private BasicAdapter<Auction> autionAdapter;
    private BasicAdapter<MasterDetail> masterAdapter;
    private BasicAdapter<MallListResp.ProductEntity> mallAdapter;
    /**
     * The handler and runnable together form the one-minute reload loop; onDestroy needs both to
     * remove it.
     */
    private Handler autoLoadHandler;
    private Runnable autoLoadRunner;
    /**
     * Stays false until initViewsAndEvents has configured every view, so a lazyLoad before then
     * does nothing.
     */
    private boolean isPrepared = false;

    public static HomeFragment_V2_1 newInstance() {
        HomeFragment_V2_1 fragment = new HomeFragment_V2_1();
        return fragment;
    }

    public HomeFragment_V2_1() {
        super();
        presenter = new HomePresenter(getContext(), this);
    }

    @Override
    protected void initViewsAndEvents() {

        toolbar.setTitle("首页");
        toolbar.setTitleTextColor(Color.WHITE);

        // A Handler made with no Looper argument is bound to the current thread's Looper, so the
        // reload runnable runs on the same thread as this view setup.
        autoLoadHandler = new Handler();
        showLoading();
        // The mall adapter starts empty and is set on the grid only here; renderMall and nextMall
        // change only its data list and then notify it.
        mallAdapter = new BasicAdapter<MallListResp.ProductEntity>(getContext(), R.layout.item_mall) {
            @Override
            protected void render(ViewHolder holder, MallListResp.ProductEntity item, int position) {
                if (item != null) {
                    holder.setImage(R.id.prod_img, R.drawable.img_default, item.goods_icon);
                    holder.setText(R.id.prod_name, item.name);
                    holder.setText(R.id.prod_price, "￥" + item.price);
                }
            }
        };
        mallGrid.setAdapter(mallAdapter);
        // Each run reloads the page and then posts itself again, so after the first post below, a
        // load happens every 1000 * 60 = 60000 ms whether or not the page is visible.
        autoLoadRunner = new Runnable() {
            @Override
            public void run() {
                presenter.loadPageData();
                autoLoadHandler.postDelayed(autoLoadRunner, 1000 * 60);
            }
        };
        autoLoadHandler.postDelayed(autoLoadRunner, 1000 * 60);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.gplus_color_1),
                ContextCompat.getColor(getContext(), R.color.gplus_color_2),
                ContextCompat.getColor(getContext(), R.color.gplus_color_3),
                ContextCompat.getColor(getContext(), R.color.gplus_color_4));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The banner is at least 40% of the screen width tall; for a width of 1080, (int)(1080 *
        // 0.4) = 432.
        banner.setMinimumHeight((int)(mScreenWidth*0.4));
        // isPrepared is set only after all views are configured, and then lazyLoad runs the first
        // load if the page is visible.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Skips the load until the views are set up and the page is visible. onPause and
        // onInvisible clear isPrepared, and onResume and onVisible set it again.
        if (!isVisible || !isPrepared) {
            return;
        }
        presenter.loadPageData();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        isPrepared = false;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        isPrepared = true;
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(rootView, R.id.content_root_view);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_home_v2_1;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns false; the fragment only posts to EventBus and has no subscriber method of its
        // own.
        return false;
    }

    @Override
    public void renderPosts(final ArrayList<PostEntity> postEntities) {
        // Results that arrive while the page is hidden are dropped, and the refresh spinner is
        // left as it is.
        if (!isVisible) {
            return;
        }
        // The spinner stops before the empty check, so an empty result still ends a pull to
        // refresh.
        mSwipeRefreshLayout.setRefreshing(false);
        if (postEntities == null || postEntities.size() == 0) {
            return;
        }
        // The first post is taken out of the given list and shown in the header image and title,
        // and the rest fill the list below. With five posts, the header shows post 0 and list rows
        // 0 to 3 hold posts 1 to 4.
        final PostEntity first = postEntities.remove(0);
        postTitle.setText(first.title);
        // Uses the first image of the first post, when it has one; the list rows below do the same.
        if (first.getImages() != null && first.getImages().size() > 0) {
            Glide.with(getContext()).load(first.getImages().get(0)).centerCrop().into(postImg);
        }
        // The listener captures this header post, so a click opens the post currently shown until
        // a later render sets a new listener.
        postImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_POST_INFO", first);
                go(PostDetailActivity.class, bundle);
            }
        });

        // Sets the banner height to 6/15 of the screen width, the same 40% as the minimum, using
        // integer math: 1080 * 6 / 15 = 432.
        banner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mScreenWidth*6/15));
        postAdapter = new BasicAdapter<PostEntity>(getContext(), postEntities, R.layout.item_home_post) {
            @Override
            protected void render(ViewHolder holder, PostEntity item, int position) {
                holder.setText(R.id.post_title, item.title);
                holder.setText(R.id.post_summary, item.summary);
                // Rows with no images get the bitmap_none drawable, so a reused row does not keep
                // the image of an earlier post.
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

        // position indexes postAdapter's list, which leaves out the header post, so the header is
        // opened only through its own click listener.
        PostEntity entity = postAdapter.getDataList().get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_POST_INFO", entity);
        go(PostDetailActivity.class, bundle);
    }

    @Override
    public void renderMall(ArrayList<MallListResp.ProductEntity> productEntities) {
        if (!isVisible) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        if (productEntities == null || productEntities.size() == 0) {
            return;
        }
        // Replaces the mall list in place and notifies the adapter, so the adapter set once in
        // initViewsAndEvents keeps working; nextMall appends to this same list.
        mallAdapter.getDataList().clear();
        mallAdapter.getDataList().addAll(productEntities);
        mallAdapter.notifyDataSetChanged();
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
        // Unlike the render methods, this append runs even while the page is hidden, and it does
        // not touch the refresh spinner.
        if (entities == null || entities.size() == 0) {
            return;
        }
        mallAdapter.getDataList().addAll(entities);
        mallAdapter.notifyDataSetChanged();
    }

    @Override
    public void renderMaster(ArrayList<MasterDetail> masterList) {
        if (!isVisible) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        if (masterList == null || masterList.size() == 0) {
            return;
        }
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
        // Posts a ChangePageEvent with argument 2 to the default EventBus; showMaster posts the
        // same event with 1.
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
        if (!isVisible) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        if (auctionList == null || auctionList.size() == 0) {
            return;
        }
        // Pads the auction list with new Auction objects until its size is a multiple of three.
        // Seven auctions leave 7 % 3 = 1, so 3 - 1 = 2 are added, giving 9; a list already
        // divisible by three gets none.
        int size = auctionList.size();
        int leave = size % 3;
        if (leave != 0) {
            for (int i = 0; i < 3 - leave; i++) {
                auctionList.add(new Auction());
            }
        }
        autionAdapter = new BasicAdapter<Auction>(getContext(), auctionList, R.layout.item_home_auction) {
            @Override
            protected void render(ViewHolder holder, Auction item, int position) {
                // render and onAuctionClick both treat an item with a null or empty id as a blank.
                // A blank row shows none_tips in place of the image and sets no text.
                if (TextUtils.isEmpty(item.get_id())) {
                    holder.visible(R.id.none_tips);
                    holder.gone(R.id.auction_img);
                    return;
                }
                holder.setText(R.id.auction_title, item.getName());
                holder.setImage(R.id.auction_img, item.getPics().get(0));
                StringBuilder sb = new StringBuilder();
                // A bidding auction shows a fixed label. Any other status shows the time left
                // until getOpenTime, built by joining the day, hour, minute and second parts that
                // DateTimeUtils.relative returns, followed by a suffix.
                if ("bidding".equals(item.getStatus())) {
                    sb.append("正在热拍");
                } else {
                    Map<TimeUnit, String> map = DateTimeUtils.relative(item.getOpenTime());
                    sb.append(map.get(TimeUnit.DAYS)).append(map.get(TimeUnit.HOURS)).append(map.get
                            (TimeUnit.MINUTES)).append(map.get(TimeUnit.SECONDS)).append("后开拍");
                }
                holder.setText(R.id.auction_open_time, sb.toString());
            }
        };
        auctionGrid.setAdapter(autionAdapter);
    }


    @Override
    public void onDestroy() {
        // Stops the one-minute reload loop; without this, the runnable would keep posting itself
        // after the fragment is destroyed.
        if (autoLoadHandler != null && autoLoadRunner != null) {
            autoLoadHandler.removeCallbacks(autoLoadRunner);
        }
        super.onDestroy();
    }

    @OnItemClick(R.id.auction_grid)
    void onAuctionClick(int position) {
        // A click on a blank padding item with an empty id does nothing.
        Auction auction = autionAdapter.getDataList().get(position);
        if (!TextUtils.isEmpty(auction.get_id())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_AUCTION_INFO", auction);
            go(AuctionDetailActivity.class, bundle);
        }
    }

    @Override
    public void renderBanner(ArrayList<BannerEntity> banners) {
        // The null check covers the case where the view binder's unbind has already cleared the
        // banner field.
        if (this.banner == null || !isVisible || banners == null || banners.size() == 0) {
            return;
        }
        // setPages returns the banner, so the indicator drawables and the centered alignment are
        // chained onto it. Each page gets its own new BannerHolderView.
        this.banner.setPages(new CBViewHolderCreator<BannerHolderView>() {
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
        // Reads the item through getItem from the masterAdapter made by the latest renderMaster.
        MasterDetail item = masterAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_MASTER_INFO", item);
        go(MasterDetailActivity.class, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner pages every BANNER_TURNING ms while resumed. onPause stops it.
        this.banner.startTurning(Constants.BANNER_TURNING);
        // Setting isPrepared here lets the next lazyLoad or reloadPage load again.
        isPrepared = true;
    }

    @Override
    protected void reloadPage() {
        // Goes through lazyLoad, so while isPrepared or isVisible is false it only shows the
        // loading view and does not load.
        showLoading();
        lazyLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears isPrepared so lazyLoad does nothing until onResume or onVisible sets it again.
        isPrepared = false;
        banner.stopTurning();
    }

    @Override
    public void onInterval(CountdownView cv, long remainTime) {
        // Each countdown tick notifies autionAdapter, which redraws the auction rows and rebuilds
        // their time text in render.
        autionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEnd(CountdownView cv) {
        cv.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Pull to refresh calls the presenter directly, without the isPrepared gate; the render
        // methods stop the spinner when the results come in.
        presenter.loadPageData();
    }


    /**
     * Builds one banner page. createView makes the ImageView and keeps it in a field, so that
     * UpdateUI loads the entity's image into that same view and sets a click that starts the
     * entity's Intent.
     */
    class BannerHolderView implements CBPageAdapter.Holder<BannerEntity> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView
                    .ScaleType.CENTER_INSIDE);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, final BannerEntity bannerEntity) {
            Glide.with(getContext()).load(bannerEntity.img).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click does nothing once the fragment has no activity, or when the entity
                    // returns no Intent.
                    if (getActivity() != null) {
                        Intent intent = bannerEntity.getIntent(getActivity());
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }
}

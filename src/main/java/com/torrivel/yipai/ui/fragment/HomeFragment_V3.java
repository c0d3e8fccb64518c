/*
 * Shows an auction home screen inside a pull-to-refresh layout: a banner, top and bottom auction
 * pagers, a middle auction grid, a featured master with a master grid, and a mall product grid.
 * initViewsAndEvents prepares the toolbar, the mall adapter and the pull listener, then marks the
 * fragment prepared and calls lazyLoad. lazyLoad asks the HomePresenter for page data and starts a
 * self-reposting reload on autoLoadHandler. Data returns through the HomeView render methods;
 * renderAuction splits one auction list across the three auction sections. Item clicks bound by
 * the generated binder open detail activities with the clicked entity in a Bundle. The lifecycle
 * methods remove the reload runner before reposting or tearing down.
 */
package com.torrivel.yipai.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.CircleImageView;
import com.torrivel.library.widgets.NoScrollGridView;
import com.torrivel.library.widgets.countdown.CountdownView;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.Auction;
import com.torrivel.yipai.biz.entity.BannerEntity;
import com.torrivel.yipai.biz.entity.MallListResp;
import com.torrivel.yipai.biz.entity.MasterDetail;
import com.torrivel.yipai.biz.entity.PostEntity;
import com.torrivel.yipai.presenter.HomePresenter;
import com.torrivel.yipai.ui.activity.AuctionDetailActivity;
import com.torrivel.yipai.ui.activity.MallActivity;
import com.torrivel.yipai.ui.activity.MasterDetailActivity;
import com.torrivel.yipai.ui.activity.ProductDetailActivity;
import com.torrivel.yipai.ui.adapter.V3AuctionAdapter;
import com.torrivel.yipai.view.HomeView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment_V3 extends BaseFragment implements HomeView, CountdownView.OnCountdownIntervalListener,
        CountdownView.OnCountdownEndListener, PullableLayout.OnPullListener {

    /**
     * Set true only after the views and mall adapter exist; lazyLoad fetches only when this and
     * isVisible are both true. onPause clears it again.
     */
    private boolean isPrepared = false;

    private HomePresenter presenter;

    @Bind(R.id.common_toolbar)
    Toolbar toolbar;

    @Bind(R.id.banner)
    ConvenientBanner banner;

    @Bind(R.id.home_auction_top)
    ViewPager homeAuctionTop;

    @Bind(R.id.home_auction_middle)
    NoScrollGridView homeAuctionMiddle;

    @Bind(R.id.home_auction_bottom)
    ViewPager homeAuctionBottom;

    @Bind(R.id.home_first_master_img)
    ImageView homeFirstMasterImg;

    @Bind(R.id.home_first_master_name)
    TextView homeFirstMasterName;

    @Bind(R.id.home_master_grid)
    NoScrollGridView homeMasterGrid;

    @Bind(R.id.home_tg_mall)
    NoScrollGridView homeTgMall;

    @Bind(R.id.pullable_layout)
    PullableLayout pullableLayout;

    @Bind(R.id.scrollView)
    PullableScrollView scrollView;

    @Bind(R.id.first_circle)
    CircleImageView firstCircle;

    @Bind(R.id.second_circle)
    CircleImageView secondCircle;

    @Bind(R.id.third_circle)
    CircleImageView thirdCircle;

    @Bind(R.id.forth_circle)
    CircleImageView forthCircle;

    /**
     * Created in renderAuction, so auctionMiddleClick relies on at least one auction render having
     * run.
     */
    private BasicAdapter<Auction> autionAdapterMiddle;

    private BasicAdapter<MallListResp.ProductEntity> mallAdapter;

    /**
     * Null until renderMaster runs. It holds every master except the first, which is shown in the
     * header image instead.
     */
    private BasicAdapter<MasterDetail> masterAdapter;

    /**
     * Pages for the top pager; this list and the bottom one are replaced on every renderAuction
     * call.
     */
    private List<View> auctionsTopView;

    private List<View> auctionsBottomView;

    /**
     * The two auctions taken after the top three. Either may be an empty placeholder Auction added
     * by the padding step.
     */
    private ArrayList<Auction> auctionsMiddle;


    public static HomeFragment_V3 newInstance() {
        HomeFragment_V3 fragment = new HomeFragment_V3();
        return fragment;
    }

    public HomeFragment_V3() {
        // The presenter is given this fragment as its HomeView, the interface whose render methods
        // below receive the page data.
        presenter = new HomePresenter(getContext(), this);
    }

    @Override
    protected void initViewsAndEvents() {
        toolbar.setTitle("首页");
        toolbar.setTitleTextColor(Color.WHITE);
        // Hiding the first two circles matches the state onPageSelected sets for page 0.
        firstCircle.setVisibility(View.GONE);
        secondCircle.setVisibility(View.GONE);

        // The handler must exist before lazyLoad below posts the reload runner to it.
        autoLoadHandler = new Handler();
        showLoading();

        // The adapter starts empty: renderMall replaces its list and nextMall appends to it. A
        // null product skips every setter.
        mallAdapter = new BasicAdapter<MallListResp.ProductEntity>(getContext(), R.layout.item_home_goods_v3) {
            @Override
            protected void render(ViewHolder holder, MallListResp.ProductEntity prod, int position) {
                if (prod != null) {
                    holder.setImage(R.id.goods_img, R.drawable.img_default, prod.goods_icon);
                    holder.setText(R.id.goods_title, prod.name);
                    holder.setText(R.id.goods_price, "￥" + prod.price);
                }
            }
        };
        homeTgMall.setAdapter(mallAdapter);

        pullableLayout.setOnPullListener(this);
        scrollView.setCanPullUp(false);
        // The flag is set only now, after the views are wired. Calling lazyLoad here loads data at
        // once if the fragment is already visible.
        isPrepared = true;
        lazyLoad();
    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (isVisible && isPrepared) {
            presenter.loadPageData();
            // Removes the runner from an earlier call, so repeated visibility changes do not leave
            // several reload loops queued.
            if (autoLoadRunner != null) {
                autoLoadHandler.removeCallbacks(autoLoadRunner);
            }
            // The runner reloads and then reposts itself, so after the first post it repeats every
            // LOAD_INTERVAL (60,000 ms) until it is removed.
            autoLoadRunner = new Runnable() {
                public void run() {
                    presenter.loadPageData();
                    autoLoadHandler.postDelayed(autoLoadRunner, LOAD_INTERVAL);
                }
            };
            autoLoadHandler.postDelayed(autoLoadRunner, LOAD_INTERVAL);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(rootView, R.id.pullable_layout);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_home_fragment_v3;
    }

    @Override
    public void renderPosts(ArrayList<PostEntity> posts) {
    }

    @Override
    public void renderMall(ArrayList<MallListResp.ProductEntity> mall) {
        // Skipped while the fragment is not visible. A null or empty list leaves the current
        // products in place, so an empty result never clears the grid.
        if (!isVisible) return;

        if (mall != null && mall.size() != 0) {
            mallAdapter.getDataList().clear();
            mallAdapter.getDataList().addAll(mall);
            mallAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void nextMall(ArrayList<MallListResp.ProductEntity> mall) {
        // The pull-up is finished before the check, so the indicator closes even when nothing new
        // arrives. New products are added after the ones already listed.
        pullableLayout.pullUpFinish(0);
        if (mall != null && mall.size() != 0) {
            mallAdapter.getDataList().addAll(mall);
            mallAdapter.notifyDataSetChanged();
        }
    }

    @OnItemClick(R.id.home_tg_mall)
    void prodDetail(int position) {
        // position indexes the adapter's current list, which renderMall replaces and nextMall
        // extends. The product is sent under KEY_PRODUCT_INFO.
        MallListResp.ProductEntity prod = mallAdapter.getDataList().get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_PRODUCT_INFO", prod);
        go(ProductDetailActivity.class, bundle);
    }

    @OnItemClick(R.id.home_master_grid)
    void masterGridClick(int position) {
        // Grid positions are offset by one from the list passed to renderMaster, because its first
        // master was removed for the header: position 0 is the original second master.
        MasterDetail master = masterAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_MASTER_INFO", master);
        go(MasterDetailActivity.class, bundle);
    }

    @OnItemClick(R.id.home_auction_middle)
    void auctionMiddleClick(int position) {
        // Middle cells may be placeholder Auctions without an id; clicks on them do nothing.
        Auction auction = autionAdapterMiddle.getDataList().get(position);
        if (!TextUtils.isEmpty(auction.get_id())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_AUCTION_INFO", auction);
            go(AuctionDetailActivity.class, bundle);
        }
    }

    @OnClick(R.id.tg_shop_link)
    void showMall() {
        go(MallActivity.class);
    }

    @Override
    public void renderMaster(ArrayList<MasterDetail> masters) {
        if (masters != null && masters.size() != 0) {
            // Removes the first master from the caller's list to feature it in the header, so the
            // remainder is what the grid shows. If that first entry is null, neither the header
            // nor the grid is updated.
            final MasterDetail first = masters.remove(0);
            if (first != null) {
                if (!StringUtils.isEmpty(first.title)) {
                    if (homeAuctionBottom == null) return;
                    homeFirstMasterName.setText(first.title);
                }
                Glide.with(this).load(first.imgUrl).centerCrop().into(homeFirstMasterImg);
                // The click captures this first master directly rather than looking it up by
                // position.
                homeFirstMasterImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("KEY_MASTER_INFO", first);
                        go(MasterDetailActivity.class, bundle);
                    }
                });

                // A new adapter is set on every call, replacing whatever the grid showed before.
                masterAdapter = new BasicAdapter<MasterDetail>(getContext(), masters, R.layout.item_home_master_v3) {
                    @Override
                    protected void render(ViewHolder holder, MasterDetail masterDetail, final int position) {
                        holder.setText(R.id.master_title, masterDetail.title);
                        holder.setImage(R.id.master_img, masterDetail.imgUrl);

                    }
                };
                homeMasterGrid.setAdapter(masterAdapter);
            }
        }
    }

    @Override
    public void renderAuction(ArrayList<Auction> auctions) {
        if (!isVisible) return;

        if (auctions != null && auctions.size() != 0) {
            int auctionSize = auctions.size();
            // Pads with empty Auctions up to eight, so the fixed removals below never run out:
            // three for the top, two for the middle, and at least three for the bottom. Five
            // auctions become eight: the top gets the first three, the middle the next two, and
            // the bottom three placeholders, so the bottom pager is hidden. With ten auctions
            // nothing is padded, and the bottom gets five.
            if (auctionSize < 8) {
                // 进行补齐8条的操作
                for (int i = 0; i < 8 - auctionSize; i++) {
                    auctions.add(new Auction());
                }
            }
            // All three lists are replaced on each call, so pages from an earlier render are
            // dropped.
            auctionsTopView = new ArrayList<>();
            auctionsBottomView = new ArrayList<>();
            auctionsMiddle = new ArrayList<>();
            // 前3条作为顶部滚动页
            for (int i = 0; i < 3; i++) {
                // remove(0) consumes the caller's list. Placeholders are taken but get no page, so
                // the top pager can hold fewer than three pages.
                final Auction auction = auctions.remove(0);
                if (!StringUtils.isEmpty(auction.get_id())) {
                    auctionsTopView.add(getPageView(auction, i));
                }
            }

            // 为中间部分准备数据，取接下来的2个
            for (int i = 0; i < 2; i++) {
                Auction middleAuction = auctions.remove(0);
                auctionsMiddle.add(middleAuction);
            }

            // 初始化中间的数据适配器
            autionAdapterMiddle = new BasicAdapter<Auction>(getContext(), auctionsMiddle, R.layout.item_home_auction_middle_v3) {
                @Override
                protected void render(ViewHolder holder, Auction auction, int position) {
                    final CountdownView countdownView = (CountdownView) holder.getSubView(R.id.middle_time_count_down);
                    // A placeholder shows none_tips and hides auction_img, and gets no name, image
                    // or countdown.
                    if (TextUtils.isEmpty(auction.get_id())) {
                        holder.visible(R.id.none_tips);
                        holder.gone(R.id.auction_img);
                    } else {
                        holder.setText(R.id.home_auction_middle_name, auction.getName());
                        holder.setImage(R.id.home_auction_middle_img, auction.getPics().get(0));

                        // A prepare auction counts down to its open time, and a bidding auction to
                        // its true close time. Any other status still gets its name and image, but
                        // no status label or countdown.
                        if ("prepare".equals(auction.getStatus())) {
                            holder.setText(R.id.home_auction_middle_status, "预展中");
                            holder.getSubView(R.id.home_auction_middle_status)
                                    .setBackground(ContextCompat.getDrawable(HomeFragment_V3.this.mContext, R.drawable.home_auction_prepare_v3));
                            holder.setText(R.id.home_auction_middle_timeDown, "距开始 ");
                            countdownView.start(DateTimeUtils.diff(auction.getOpenTime()));
                            // The fragment receives each countdown's 1000 ms ticks and its end
                            // event; onInterval and onEnd below take no action.
                            countdownView.setOnCountdownIntervalListener(1000, HomeFragment_V3.this);
                            countdownView.setOnCountdownEndListener(HomeFragment_V3.this);

                        } else if ("bidding".equals(auction.getStatus())) {
                            holder.setText(R.id.home_auction_middle_status, "热拍中");
                            holder.getSubView(R.id.home_auction_middle_status)
                                    .setBackground(ContextCompat.getDrawable(HomeFragment_V3.this.mContext, R.drawable.home_auction_bidding_v3));
                            holder.setText(R.id.home_auction_middle_timeDown, "距结束 ");
                            countdownView.start(DateTimeUtils.diff(auction.getTrueCloseTime()));
                            countdownView.setOnCountdownIntervalListener(1000, HomeFragment_V3.this);
                            countdownView.setOnCountdownEndListener(HomeFragment_V3.this);
                        }
                    }
                }
            };

            // 底部
            for (int i = 0; i < auctions.size(); i++) {
                if (!StringUtils.isEmpty(auctions.get(i).get_id())) {
                    auctionsBottomView.add(getPageView(auctions.get(i), i));
                }
            }

            // 下边设置各自view
            homeAuctionTop.setAdapter(new V3AuctionAdapter(auctionsTopView));
            // Listeners from the previous render are cleared first, so each page change runs only
            // the newest handler.
            homeAuctionTop.clearOnPageChangeListeners();
            homeAuctionTop.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Only pages 0 to 2 change the fragment's circles; any later page leaves them
                    // as they were.
                    if (position == 0) {
                        firstCircle.setVisibility(View.GONE);
                        secondCircle.setVisibility(View.GONE);
                        thirdCircle.setVisibility(View.VISIBLE);
                        forthCircle.setVisibility(View.VISIBLE);
                    } else if (position == 1) {
                        firstCircle.setVisibility(View.VISIBLE);
                        secondCircle.setVisibility(View.GONE);
                        thirdCircle.setVisibility(View.GONE);
                        forthCircle.setVisibility(View.VISIBLE);
                    } else if (position == 2) {
                        firstCircle.setVisibility(View.VISIBLE);
                        secondCircle.setVisibility(View.VISIBLE);
                        thirdCircle.setVisibility(View.GONE);
                        forthCircle.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


            // Padding appends placeholders at the end, so an empty first entry means the section
            // holds no real auction. In that case the grid is hidden and no adapter is set.
            if (StringUtils.isEmpty(auctionsMiddle.get(0).get_id())) {
                homeAuctionMiddle.setVisibility(View.GONE);
            }else {
                homeAuctionMiddle.setVisibility(View.VISIBLE);
                homeAuctionMiddle.setAdapter(autionAdapterMiddle);
            }

            // After five removals from at least eight entries, auctions holds at least three, so
            // get(0) is always in range here.
            if(StringUtils.isEmpty(auctions.get(0).get_id())){
                homeAuctionBottom.setVisibility(View.GONE);
            }else {
                homeAuctionBottom.setVisibility(View.VISIBLE);
                homeAuctionBottom.setAdapter(new V3AuctionAdapter(auctionsBottomView));
            }

        }

    }

    @Override
    public void renderBanner(ArrayList<BannerEntity> banners) {
        if (!isVisible) return;
        // A missing banner view or an empty list returns before setPages, leaving any earlier
        // pages showing.
        if (banner == null || banners == null || banners.size() == 0) return;
        // The creator supplies a new BannerHolderView for the banner pages, and each holder is
        // filled from one BannerEntity in banners.
        banner.setPages(new CBViewHolderCreator<BannerHolderView>() {
            @Override
            public BannerHolderView createHolder() {
                return new BannerHolderView();
            }
        }, banners)
                //设置两个点图片作为翻页指示器
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

    }

    @Override
    public void onEnd(CountdownView cv) {

    }

    @Override
    public void onInterval(CountdownView cv, long remainTime) {

    }


    @Override
    public void onPullDown(PullableLayout pullableLayout) {
        // A pull-down reloads every section through the presenter, then finishes the pull at once
        // without waiting for the results.
        presenter.loadPageData();
        pullableLayout.pullDownFinish(0);
    }

    @Override
    public void onPullUp(PullableLayout pullableLayout) {
        // Requests the next mall page; nextMall is the callback that appends products and closes
        // the pull-up.
        presenter.nextMall();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing isPrepared keeps lazyLoad from fetching; the banner's auto-turning and the
        // pending reload are both stopped while paused.
        isPrepared = false;
        banner.stopTurning();
        if (autoLoadHandler != null && autoLoadRunner != null) {
            autoLoadHandler.removeCallbacks(autoLoadRunner);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing before posting keeps a single pending reload. Nothing is posted if lazyLoad has
        // not yet created the runner.
        if (autoLoadHandler != null && autoLoadRunner != null) {
            autoLoadHandler.removeCallbacks(autoLoadRunner);
            autoLoadHandler.postDelayed(autoLoadRunner, LOAD_INTERVAL);
        }
    }

    private Handler autoLoadHandler;
    /**
     * 60 * 1000 = 60,000 ms, one minute between automatic reloads.
     */
    private final long LOAD_INTERVAL = 60 * 1000;
    private Runnable autoLoadRunner;

    @Override
    public void onDestroy() {
        // Dropping the pending post before teardown stops the runner from calling the presenter
        // after destruction.
        if (autoLoadHandler != null && autoLoadRunner != null) {
            autoLoadHandler.removeCallbacks(autoLoadRunner);
        }
        super.onDestroy();
    }


    /**
     * createView makes the page's ImageView and UpdateUI fills it for one BannerEntity, so
     * UpdateUI relies on createView having run on the same holder.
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
                    // getActivity returns null once the fragment is detached. The entity builds
                    // the target intent, and a null intent leaves the click with no effect.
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

    // 创建 上下两个 viewPager 的 view
    public View getPageView(final Auction auction, int position) {
        // Builds a standalone page for one auction; callers pass only auctions with an id, and the
        // first picture is read without a size check.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_auction_top_bottom_v3, null);
        ImageView firstCircle = (ImageView) view.findViewById(R.id.first_circle);
        ImageView secondCircle = (ImageView) view.findViewById(R.id.second_circle);
        ImageView thirdCircle = (ImageView) view.findViewById(R.id.third_circle);
        ImageView forthCircle = (ImageView) view.findViewById(R.id.forth_circle);
        ImageView auctionImg = (ImageView) view.findViewById(R.id.home_auction_top_bottom_img);

        TextView timeDown = (TextView) view.findViewById(R.id.home_auction_top_bottom_timeDown);
        TextView auctionName = (TextView) view.findViewById(R.id.home_auction_top_bottom_name);
        TextView initPrice = (TextView) view.findViewById(R.id.home_auction_top_bottom_price);
        TextView stepPrice = (TextView) view.findViewById(R.id.home_auction_top_bottom_step);
        TextView status = (TextView) view.findViewById(R.id.home_auction_top_bottom_status);
        CountdownView countdownView = (CountdownView) view.findViewById(R.id.time_count_down);

        Glide.with(this).load(auction.getPics().get(0)).centerCrop().into(auctionImg);
        auctionName.setText(auction.getName());
        // position picks which of the page's own four circles show. 0 hides all of them, 1 shows
        // the first, and 2 shows the second while the first keeps its space as INVISIBLE. Higher
        // positions keep the layout defaults.
        if (position == 0) {
            firstCircle.setVisibility(View.GONE);
            secondCircle.setVisibility(View.GONE);
            thirdCircle.setVisibility(View.GONE);
            forthCircle.setVisibility(View.GONE);

        } else if (position == 1) {
            firstCircle.setVisibility(View.VISIBLE);
            secondCircle.setVisibility(View.GONE);
            thirdCircle.setVisibility(View.GONE);
            forthCircle.setVisibility(View.GONE);
        } else if (position == 2) {
            firstCircle.setVisibility(View.INVISIBLE);
            secondCircle.setVisibility(View.VISIBLE);
            thirdCircle.setVisibility(View.GONE);
            forthCircle.setVisibility(View.GONE);
        }
        // A negative diff of the open time selects the until-end label and counts down from diffV2
        // of getCloseTime; otherwise the page counts down to the open time. The middle grid uses
        // getTrueCloseTime instead.
        if (DateTimeUtils.diff(auction.getOpenTime()) < 0) {
            timeDown.setText("距结束 ");
            countdownView.start(DateTimeUtils.diffV2(auction.getCloseTime()));
            countdownView.setOnCountdownIntervalListener(1000, this);
            countdownView.setOnCountdownEndListener(this);
        } else {
            timeDown.setText("距开始 ");
            countdownView.start(DateTimeUtils.diff(auction.getOpenTime()));
            countdownView.setOnCountdownIntervalListener(1000, this);
            countdownView.setOnCountdownEndListener(this);
        }

        initPrice.setText("起拍价：￥" + auction.getInitPrice());
        stepPrice.setText("加幅：￥" + auction.getStepPrice());

        // Status text and background are set only for prepare and bidding; other statuses keep the
        // layout defaults.
        if ("prepare".equals(auction.getStatus())) {
            status.setText("预展中");
            status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.home_auction_prepare_v3));
        } else if ("bidding".equals(auction.getStatus())) {
            status.setText("热拍中");
            status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.home_auction_bidding_v3));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is checked again at click time, so a page for an auction without an id
                // opens nothing.
                if (!TextUtils.isEmpty(auction.get_id())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY_AUCTION_INFO", auction);
                    go(AuctionDetailActivity.class, bundle);
                }
            }
        });
        return view;
    }

}

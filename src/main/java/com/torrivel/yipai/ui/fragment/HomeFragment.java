/*
 * Shows a home page made of one scrolling list of auction rooms, with a header that holds a banner
 * carousel and a strip of exhibit ("master") avatars. initViewsAndEvents builds the header and
 * both adapters, then sets isPrepared so lazyLoad and onVisible may ask HomePresenter to load
 * data. The presenter answers through the HomeView callbacks renderBanner, renderMaster,
 * initRoomList and nextRoomList, which fill the adapters only while the fragment is visible.
 * initRoomList stores a server time that the room renderer uses to drive each bidding room's
 * countdown, and countdown ends trigger a limited number of reloads. Room taps go through a 100 ms
 * Handler delay, and returning activities either reopen the last room or reload the page.
 */
package com.torrivel.yipai.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.utils.DisplayUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.countdown.CountdownView;
import com.torrivel.library.widgets.pla.PLAAdapterView;
import com.torrivel.library.widgets.pla.PLAListView;
import com.torrivel.yipai.App;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.BannerEntity;
import com.torrivel.yipai.biz.v2.resp.ExhibitItem;
import com.torrivel.yipai.biz.v2.resp.RoomResp;
import com.torrivel.yipai.event.ChangePageEvent;
import com.torrivel.yipai.presenter.HomePresenter;
import com.torrivel.yipai.ui.activity.MasterDetailActivity;
import com.torrivel.yipai.ui.activity.RoomDetailActivity;
import com.torrivel.yipai.view.HomeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

public class HomeFragment extends BaseFragment implements HomeView, SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.room_list)
    PLAListView roomListView;
    ConvenientBanner banner;
    PLAListView masterListView;
    /**
     * Built when the fragment object is constructed, before any view exists; it is used only after
     * initViewsAndEvents.
     */
    private HomePresenter presenter = new HomePresenter(getContext(), this);
    private BasicAdapter<RoomResp> roomAdapter;
    private BasicAdapter<ExhibitItem> masterAdapter;
    /**
     * Set only at the end of initViewsAndEvents; lazyLoad, onVisible and onInvisible check it so
     * they never touch banner or the lists before those are built.
     */
    private boolean isPrepared = false;
    /**
     * Server clock read at the moment of the last initRoomList; together with serverTimeReceivedAt
     * it estimates the current server time as serverTime + (elapsedRealtime() -
     * serverTimeReceivedAt). Example: server time 12:00:00 received at elapsed 5000 ms, rendered
     * at elapsed 65000 ms, gives 12:01:00.
     */
    private Date serverTime;
    private long serverTimeReceivedAt;
    private View mEmptyView;
    /**
     * Adapter index of the last room opened, replayed by onActivityResult after a successful
     * login.
     */
    private int clickedId;
    /**
     * Counts reloads triggered by countdowns ending; a delayed task puts it back to 0 five minutes
     * after each end.
     */
    private int refreshCount = 0;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    //region 生命周期和事件
    @Override
    protected void initViewsAndEvents() {
        showLoading();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.v3_red));
        // The header is added to roomListView before initRoomView sets the room adapter.
        initHeader();
        initRoomView();
        isPrepared = true;
        // Becomes the first data load if the fragment is already visible.
        lazyLoad();
    }

    /**
     * Inflates the header and sizes its parts from the screen width. Example with a 1080 px screen
     * and 3x density: dp8 = 24, itemWith = (1080 - 48) / 4 = 258, avatarSize = 258 - 48 = 210 px
     * square.
     */
    private void initHeader() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_header, null);
        roomListView.addHeaderView(headerView);
        banner = (ConvenientBanner) ButterKnife.findById(headerView, R.id.banner);
        // Banner height is 0.4 of the width, e.g. 1080 -> 432 px.
        banner.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth * 0.4)));
        masterListView = (PLAListView) ButterKnife.findById(headerView, R.id.master_list_view);
        int screenWidth = DisplayUtils.getScreenWidth(getActivity());
        int dp8 = DisplayUtils.dp2px(getContext(), 8);
        int itemWith = (screenWidth - dp8 * 2) / Column_Num;
        final int avatarSize = itemWith - dp8 * 2;
        // One shared params object, applied to every avatar in render.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        masterListView.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, getResources().getDimensionPixelSize(R.dimen.dp135)));
        masterAdapter = new BasicAdapter<ExhibitItem>(getContext(), R.layout.item_home_master) {
            @Override
            protected void render(ViewHolder holder, ExhibitItem item, int position) {
                holder.getSubView(R.id.master_img).setLayoutParams(params);
                holder.setCircleImage(R.id.master_img, R.drawable.img_head, item.logo);
                holder.setText(R.id.master_title, item.exhibit_name);
            }
        };
        masterListView.setAdapter(masterAdapter);
        masterListView.setOnItemClickListener(new PLAAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLAAdapterView<?> parent, View view, int position, long id) {
                // The raw position is used directly as the master adapter index.
                onMasterItemClick(position);
            }
        });
    }

    /**
     * Sets up the room adapter. Each row's image is the screen width minus 12 dp per side, at a
     * 71:36 ratio. Example: 1080 px with dp12 = 36 gives 1008 x (1008 * 36 / 71) = 1008 x 511,
     * since integer division drops the remainder. The status line depends on whether the room is
     * bidding, waiting to open or ended.
     */
    private void initRoomView() {
        roomAdapter = new BasicAdapter<RoomResp>(getActivity(), R.layout.item_home_room) {
            @Override
            protected void render(ViewHolder holder, RoomResp item, int position) {
                View roomImg = holder.getSubView(R.id.room_img);
                int dp12 = DisplayUtils.dp2px(HomeFragment.this.getContext(), 12);
                int imgWidth = mScreenWidth - dp12 * 2;
                int imgHeight = imgWidth * 36 / 71;
                roomImg.setLayoutParams(new FrameLayout.LayoutParams(imgWidth, imgHeight));
                holder.setText(R.id.room_title, item.name);
                // A null or empty onlooker count shows as 0.
                holder.setText(R.id.room_pv, (item.onlookercount == null || StringUtils.isEmpty(item.onlookercount) ? 0 : item.onlookercount) + "人围观");
                holder.setImage(R.id.room_img, R.drawable.img_room_default, item.coverimg);
                final CountdownView roomTimer = (CountdownView) holder.getSubView(R.id.room_time);
                // Timer and float label start hidden; only the bidding branch shows the timer, and
                // only the ended branch shows the float label.
                holder.gone(R.id.room_time);
                holder.gone(R.id.room_status_float);
                if (item.isSerial()) {
                    holder.setImageResources(R.id.room_type_img, R.drawable.img_label_shun);
                } else {
                    holder.setImageResources(R.id.room_type_img, R.drawable.img_label_synchronous);
                }
                if (item.isBidding()) {//竞拍中
                    // Remaining time runs from the estimated server now to the true close time, or
                    // to the device's now when the close time is null. serverTime must already be
                    // set by initRoomList, which records it before it fills the room list. A
                    // negative result is shown as ended without starting the timer.
                    long millisecond = DateTimeUtils.diff(new Date(serverTime.getTime() + SystemClock.elapsedRealtime() - serverTimeReceivedAt), item.getTrueCloseTime() == null ? new Date() : item.getTrueCloseTime());
                    if (millisecond < 0) {
                        holder.setText(R.id.room_status, "已结束");
                    } else {
                        holder.visible(R.id.room_time);
                        holder.setText(R.id.room_status, Html.fromHtml(String.format("<font color=#da5353>%s</font> |  距结束: ", item.getStatus())));
                        roomTimer.start(millisecond);
                        // While visible, the first countdown end reloads at once, and the next
                        // four (refreshCount 1 to 4) reload after 10 s. Further ends trigger no
                        // reload until the 5-minute reset below brings refreshCount back to 0.
                        // Every end while visible schedules another such reset.
                        roomTimer.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                            @Override
                            public void onEnd(CountdownView cv) {
                                if (isVisible) {
                                    if (refreshCount == 0) {
                                        ++refreshCount;
                                        lazyLoad();
                                    } else if (refreshCount < 5) {
                                        ++refreshCount;
                                        roomTimer.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                lazyLoad();
                                            }
                                        }, 10000);
                                    }
                                    roomTimer.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshCount = 0;
                                        }
                                    }, 5 * 60 * 1000);
                                }
                            }
                        });
                    }
                } else if (item.isPrepare()) {//待开拍
                    holder.setText(R.id.room_status, Html.fromHtml(String.format("<font color=#3e92c8>%s</font> | %s开拍", item.getStatus(), DateTimeUtils.relativeNow(item.getOpenTime()))));
                } else {
                    holder.visible(R.id.room_status_float);
                    holder.setText(R.id.room_status_float, "已结束");
                    holder.setText(R.id.room_status, "已结束");
                }
            }
        };
        roomListView.setAdapter(roomAdapter);
        roomListView.setOnItemClickListener(new PLAAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLAAdapterView<?> parent, View view, int position, long id) {
                // The row id, not the raw position, is passed on, and handleRoomClick uses it as
                // the adapter index.
                onRoomItemClick(Long.valueOf(id).intValue());
            }
        });
    }

    public static final int Column_Num = 4;
    private static final int HANDLE_ROOM = 16;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_ROOM:
                    handleRoomClick((Integer) msg.obj);
                    break;
            }
        }
    };

    // 延迟处理，短时间内的重复点击只响应最后一次
    void onRoomItemClick(int id) {
        mHandler.removeMessages(HANDLE_ROOM);
        Message msg = Message.obtain();
        msg.what = HANDLE_ROOM;
        msg.obj = id;
        mHandler.sendMessageDelayed(msg, 100);
    }

    /**
     * Ignores ids for which the adapter returns no item. Otherwise it records a page view through
     * the presenter and opens RoomDetailActivity with the room in the bundle.
     */
    private void handleRoomClick(int id) {
        RoomResp item = roomAdapter.getItem(id);
        if (item != null) {
            //首页拍厅pv
            clickedId = id;
            presenter.addPv(item);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ROOM_INFO", item);
            goForResult(RoomDetailActivity.class, bundle, Constants.RequestCode.CODE_ROOM_DETAIL);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result CODE_LOGIN with RESULT_OK reopens the last clicked room; every other result,
        // including cancel, refreshes the page through onVisible.
        if (requestCode == Constants.RequestCode.CODE_LOGIN && resultCode == Activity.RESULT_OK) {
            onRoomItemClick(clickedId);
        } else {
            onVisible();
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (isVisible && isPrepared) {
            mSwipeRefreshLayout.setRefreshing(true);
            presenter.loadPageData();
        }
    }

    /**
     * Opens the exhibit detail screen, passing exhibitid under KEY_USER_ID.
     */
    private void onMasterItemClick(int position) {
        ExhibitItem item = masterAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_USER_ID", item.exhibitid);
        goForResult(MasterDetailActivity.class, bundle, Constants.RequestCode.CODE_MASTER);
    }

    //endregion

    //region 重写父类方法

    @Override
    public void renderMaster(ArrayList<ExhibitItem> masters) {
        // A null or empty list, or an invisible fragment, leaves the current avatars in place.
        if (isVisible && masters != null && masters.size() != 0) {
            masterAdapter.getDataList().clear();
            masterAdapter.getDataList().addAll(masters);
            masterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(rootView, R.id.swipe_refresh_layout);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void reloadPage() {
        super.reloadPage();
        showLoading();
        restore();
        presenter.loadPageData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //endregion

    //region view实现方法
    @Override
    public void renderBanner(ArrayList<BannerEntity> banners) {
        if (isVisible && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (banners != null && banners.size() != 0) {
                banner.setPages(new CBViewHolderCreator<BannerHolderView>() {
                    @Override
                    public BannerHolderView createHolder() {
                        return new BannerHolderView();
                    }
                }, banners)
                        .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                // Each new page set restarts auto-turning every BANNER_TURNING ms.
                banner.startTurning(Constants.BANNER_TURNING);
            }
        }
    }

    @Override
    public void initRoomList(ArrayList<RoomResp> rooms, Date serverTime) {
        if (isVisible && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (rooms != null && rooms.size() != 0) {
                hideEmpty();
                this.serverTime = serverTime == null ? new Date() : serverTime;
                this.serverTimeReceivedAt = SystemClock.elapsedRealtime();
                roomAdapter.getDataList().clear();
                roomAdapter.getDataList().addAll(rooms);
                roomAdapter.notifyDataSetChanged();
            } else {
                showEmpty();
            }
        }
    }

    /**
     * Removes the empty footer only if showEmpty has created it.
     */
    private void hideEmpty() {
        if (mEmptyView != null) {
            roomListView.removeFooterView(mEmptyView);
        }
    }

    @Override
    public void nextRoomList(ArrayList<RoomResp> rooms) {
        if (isVisible && rooms != null) {
            roomAdapter.getDataList().addAll(rooms);
            roomAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (isPrepared) {
            banner.startTurning(Constants.BANNER_TURNING);
            reloadPage();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isPrepared) {
            banner.stopTurning();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        presenter.loadPageData();
    }
    //endregion

    @Override
    public void showEmpty() {
        if (mEmptyView == null) {
            mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_empty, null);
            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(ChangePageEvent.MALL_POS);
                }
            });
            roomListView.addFooterView(mEmptyView);
        }
    }

    /**
     * Banner page holder: createView builds one ImageView per holder, sized to the screen width
     * and width / 2.5 high (1080 -> 432 px); UpdateUI loads the entry's image into it and sets the
     * tap action.
     */
    class BannerHolderView implements com.bigkoo.convenientbanner.holder.Holder<BannerEntity> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(mScreenWidth, (int) (mScreenWidth / 2.5)));
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, final BannerEntity bannerEntity) {
            Glide.with(App.getContext()).load(bannerEntity.img).asBitmap().dontAnimate().placeholder(R.drawable.img_banner).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Clicks are blocked for 1 s so repeated taps don't start the target twice.
                    // Re-enabling is scheduled even when no intent is started.
                    v.setClickable(false);
                    if (getActivity() != null) {
                        // The banner entry builds its own intent; a null intent or a detached
                        // fragment starts nothing.
                        Intent intent = bannerEntity.getIntent(getActivity());
                        if (intent != null) {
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

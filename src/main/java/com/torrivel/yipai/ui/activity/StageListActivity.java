/*
 * Shows auction stages for one chosen date, with a scrollable row of date tabs above a paged
 * vertical list. On start it fetches the available dates and also the list for today. The dates
 * are parsed on a worker thread and passed to mHandler on the main thread, which builds the tabs
 * and selects one after a delay; that selection refetches the list for the chosen date. The fields
 * mSelectedDate and offset carry the current date and page start across the refresh, load-more,
 * tab and countdown callbacks. Each row holds a two-page pager with a cover image and an auction
 * strip, and taps open the room or auction detail screens.
 */
package com.torrivel.yipai.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.widgets.countdown.CountdownView;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.ui.recycler.adapter.SpaceItemDecoration;
import com.torrivel.ui.util.ImageHelper;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.AuctionV2;
import com.torrivel.yipai.biz.v2.resp.StageListResp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

public class StageListActivity extends BaseToolbarActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Page size sent to the server as max and used as the load-more threshold. A reply with at
     * least this many rows keeps load-more on, and each load-more moves offset forward by this
     * amount.
     */
    private static final int MAX = 10;
    /**
     * Preference key for the one-time guide overlay. A missing value reads as true, so the overlay
     * shows until showOverlay writes false.
     */
    private static final String SHOULD_SHOW_STAGE_GUIDE = "SHOULD_SHOW_STAGE_GUIDE";

    @Bind(R.id.stage_recycler_view)
    RecyclerView mStageRecyclerView;
    /**
     * Bound by an optional lookup, so the binder leaves this null when the layout lacks the view.
     */
    @Nullable
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.tab_date_room)
    TabLayout mTabLayout;

    /**
     * Start row of the next page request. onRefresh resets it to 0 and onLoadMoreRequested
     * advances it by MAX; a value of 0 makes a reply replace the list instead of appending to it.
     */
    private int offset = 0;

    /**
     * Date of the listed stages in yyyy-MM-dd form, sent as the time parameter. It starts as today
     * and changes whenever a tab is selected.
     */
    private String mSelectedDate;
    private BaseQuickAdapter<StageListResp> mAdapter;
    private CountdownView.OnCountdownEndListener mOnCountdownEndListener;
    private Date mServerTime;
    /**
     * Maps each tab label (MM月dd日) back to the yyyy-MM-dd string the server sent, so the tab
     * listener can turn a label into a request date. Two dates from different years give the same
     * label, and the one later in the list overwrites the earlier entry.
     */
    private HashMap<String, String> dates;
    /**
     * Tab labels in server order. mHandler inserts each one at position 0, so the tab strip shows
     * them in reverse.
     */
    private List<String> formatedDates;
    /**
     * Tab positions chosen in renderTab for the automatic selection. A value of -1 means no date
     * fell on that side of the reference day.
     */
    int lastPreIndex = -1;
    int firstNextIndex = -1;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_stage_list;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        // Starting on today's date makes the first list request and the reference day in renderTab
        // both match the current day.
        mSelectedDate = DateTimeUtils.format(new Date(), "yyyy-MM-dd");
        // When a countdown finishes, refetches the selected date's list and keeps the current
        // offset.
        mOnCountdownEndListener = new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                //重新请求接口
                getDataByDate(mSelectedDate);
            }
        };

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));

        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showLoading(null, false);
                mSelectedDate = dates.get(tab.getText().toString());
                onRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        // Each row binds its title, onlooker count and status, plus a two-page pager whose adapter
        // is built fresh on every bind.
        mAdapter = new BaseQuickAdapter<StageListResp>(this, R.layout.item_stage, null) {
            @Override
            protected void convert(BaseViewHolder holder, final StageListResp item) {
                holder.setText(R.id.title_text, item.name);
                holder.setText(R.id.count_text, String.format("%d人围观", item.onlookercount));
                TextView status_text = (TextView) holder.getView(R.id.status_text);

                ViewPager pager = (ViewPager) holder.getView(R.id.stage_pager);
                // The pager has exactly two pages. Each page's view is also its own key, which is
                // why isViewFromObject compares by identity and destroyItem removes the object as
                // a view.
                pager.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return 2;
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        container.removeView((View) object);
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int pos) {
                        // Page 0 is the cover image. Tapping it goes through goRoomDetail, which
                        // also sends a view-count request and passes the selected tab date.
                        if (pos == 0) {
                            ImageView coverView = (ImageView) LayoutInflater.from(StageListActivity.this).inflate(R.layout.item_stage_cover, null, false);
                            ImageHelper.loadImage(coverView, R.drawable.img_room_default, item.coverimg);
                            coverView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goRoomDetail(item);
                                }
                            });
                            container.addView(coverView);
                            return coverView;

                        } else if (pos == 1) {
                            View auctionsView = LayoutInflater.from(StageListActivity.this).inflate(R.layout.item_stage_auctions, null, false);
                            RecyclerView auctionsRecycler = (RecyclerView) auctionsView.findViewById(R.id.stage_auction_list);
                            TextView text = (TextView) auctionsView.findViewById(R.id.stage_auction_num);
                            text.setText(item.auctions.size()+"件拍品 立即参与 >");

                            text.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Unlike the cover tap, this path passes the stage's own open
                                    // date, sends no view-count request, and raises the onlooker
                                    // count only in memory.
                                    if (!UiHelper.isFastClick()) {
                                        RoomDetailActivity.start(StageListActivity.this, item.id, item.type, item.stageid,
                                                DateTimeUtils.format(item.openTime, "yyyy-MM-dd"));

                                        item.onlookercount++;
                                        // Inside this listener, notifyDataSetChanged resolves to
                                        // the enclosing PagerAdapter, not to mAdapter.
                                        notifyDataSetChanged();
                                    }
                                }
                            });

                            LinearLayoutManager layoutManager = new LinearLayoutManager(StageListActivity.this);
                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                            final ArrayList<AuctionV2> auctions = item.auctions;
                            auctionsRecycler.setLayoutManager(layoutManager);
                            final BaseQuickAdapter<AuctionV2> adapter = new BaseQuickAdapter<AuctionV2>(StageListActivity.this,
                                    R.layout.item_home_auction, auctions) {
                                @Override
                                protected void convert(BaseViewHolder helper, AuctionV2 item) {
                                    helper.setText(R.id.title_text, item.getName());
                                    helper.setImageUrl(R.id.auction_img, R.drawable.img_nopaipin, item.getImg());
                                }
                            };


                            auctionsRecycler.setAdapter(adapter);
                            // The tapped position is looked up in the strip adapter and a null
                            // item is ignored. The detail screen receives the auction id under
                            // KEY_AUCTION_ID.
                            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    AuctionV2 auction = adapter.getItem(position);
                                    if (auction != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("KEY_AUCTION_ID", auction.getId());
                                        go(AuctionDetailActivity.class, bundle);
                                    }
                                }
                            });

                            container.addView(auctionsView);
                            return auctionsView;
                        }
                        // Reached only for positions other than 0 and 1, which a count of 2 does
                        // not produce.
                        return super.instantiateItem(container, pos);
                    }
                });

                status_text.setText(item.getStatusText());

                // The three states are checked in order, and only the first match sets the label
                // and its colour. A stage that has not started shows its opening time, formatted
                // by DateTimeUtils.convert.
                if (item.isPrepare()) {
                    holder.setText(R.id.stage_status, DateTimeUtils.convert(item.openTime, "MM月dd日 HH:mm开拍"));
                    ((TextView) holder.getView(R.id.stage_status)).setTextColor(ContextCompat.getColor(StageListActivity.this, R.color.v3_blue));
                } else if (item.isBidding()) {
                    holder.setText(R.id.stage_status, "竞拍中");
                    ((TextView) holder.getView(R.id.stage_status)).setTextColor(ContextCompat.getColor(StageListActivity.this, R.color.v3_red));
                } else if (item.isClosed()) {
                    holder.setText(R.id.stage_status, "已结束");
                    ((TextView) holder.getView(R.id.stage_status)).setTextColor(ContextCompat.getColor(StageListActivity.this, R.color.gray));
                }
            }
        };
        mStageRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mStageRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp_10)));
        mStageRecyclerView.setAdapter(mAdapter);
        // Turns on load-more with page size MAX, so onLoadMoreRequested is called when the user
        // reaches the end of the list.
        mAdapter.openLoadMore(MAX, true);

        // Posting to the decor view and then again to a new main-thread Handler defers this work
        // until after layout, when mToolbar's bottom edge has a value. The empty view fills the
        // screen below the toolbar and starts hidden; getDataByDate toggles its visibility.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                new android.os.Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        View emptyView = LayoutInflater.from(StageListActivity.this).inflate(R.layout.fragment_home_empty, null);
                        int emptyViewHeight = UiHelper.getScreenHeight(StageListActivity.this) - mToolbar.getBottom();
                        emptyView.setLayoutParams(new ViewGroup.LayoutParams(UiHelper.getScreenWidth(StageListActivity.this), emptyViewHeight));
                        mAdapter.setEmptyView(emptyView);
                        mAdapter.getEmptyView().setVisibility(View.GONE);
                    }
                });
            }
        });
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                StageListResp item = mAdapter.getItem(position);
                goRoomDetail(item);
            }
        });


        // Both requests start together. The dates fill the tabs while today's list loads on its
        // own, and a later tab selection requests its own date.
        getDateList();
        getDataByDate(mSelectedDate);
    }

    /**
     * Created with the default constructor while the activity is being built, so messages are
     * handled on the main thread. It ignores msg.what and builds the tabs from the fields
     * renderTab has just filled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Inserting each label at position 0 reverses the order, so list index i ends up at
            // tab position size - i - 1. With dates d0, d1, d2 the strip reads d2, d1, d0.
            for (String s : formatedDates) {
                mTabLayout.addTab(mTabLayout.newTab().setText(s), 0, false);
            }

            TabLayout.Tab tabToSelect;
            //自动跳转
            if(firstNextIndex!=-1){
                tabToSelect = mTabLayout.getTabAt(firstNextIndex);
            }else{
                tabToSelect = mTabLayout.getTabAt(lastPreIndex);
            }

            final TabLayout.Tab tab = tabToSelect;
            // Selection runs 500 ms later and triggers onTabSelected, which refetches the list for
            // that date.
            mTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tab!=null) {
                        tab.select();
                    }
                }
            }, 500);

        }
    };

    private void renderTab(final ArrayList<String> dateList) {
        // A missing or empty date list shows the empty-state message instead of tabs. The tab
        // strip then keeps the visibility the layout gave it.
        if (dateList == null || dateList.size() == 0) {
            viewHelperController.showCustomEmpty(R.drawable.img_empty_holder, "这位匠人有点忙,还没拍卖过呢\n去聊天室催催他吧", null);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
            // Parsing runs on a new thread, and its results reach the UI only through mHandler.
            // The handler reads formatedDates, dates and both indices after the message is sent.
            new Thread() {
                @Override
                public void run() {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");

                    // The reference day is midnight today when no date is selected, otherwise the
                    // selected date. If that date fails to parse, now stays 0, so every date
                    // counts as on or after it.
                    long now = 0;
                    if (TextUtils.isEmpty(mSelectedDate)) {
                        Calendar c = Calendar.getInstance(Locale.CHINESE);
                        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
                        c.set(Calendar.MILLISECOND, 0);
                        now = c.getTimeInMillis();
                    } else {
                        Date date = DateTimeUtils.parser(mSelectedDate, "yyyy-MM-dd");
                        if (date != null)
                            now = date.getTime();
                    }
                    formatedDates = new ArrayList<>(dateList.size());
                    dates = new HashMap<>(dateList.size());
                    int size = dateList.size();
                    for (int i=0; i<size;i++){
                        String strDate = dateList.get(i);
                        try {
                            long time = simpleDateFormat.parse(strDate).getTime();
                            // firstNextIndex is overwritten for every date on or after the
                            // reference day, so it ends at the last such date in the list;
                            // lastPreIndex keeps only the first earlier date. Example with size 3,
                            // where d0 and d1 are before now and d2 is after: lastPreIndex = 2
                            // (from d0) and firstNextIndex = 0 (from d2).
                            if(time >= now){
                                firstNextIndex = size -i -1;
                            }else if(lastPreIndex ==-1){
                                lastPreIndex = size -i -1;
                            }

                            Date date = new Date();
                            date.setTime(time);

                            String formatedDated = sdf.format(date);
                            formatedDates.add(formatedDated);
                            dates.put(formatedDated, strDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Hands the parsed data to the main thread; handleMessage does not read the
                    // message code.
                    mHandler.sendEmptyMessage(291);
                }
            }.start();
        }
    }

    /**
     * Shows the guide image over the whole window once. The flag is written false as soon as the
     * overlay is added, and a tap removes the image.
     */
    private void showOverlay() {
        SharedPreferences sharedPreferences = getSharedPreferences("yipai", MODE_PRIVATE);
        if (sharedPreferences.getBoolean(SHOULD_SHOW_STAGE_GUIDE, true)) {
            final ViewGroup container = (ViewGroup) getWindow().getDecorView();
            final ImageView overlayImg = new ImageView(this);
            overlayImg.setImageResource(R.drawable.scenes_guide);
            overlayImg.setScaleType(ImageView.ScaleType.FIT_XY);
            overlayImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    container.removeView(overlayImg);
                }
            });
            container.addView(overlayImg, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            sharedPreferences.edit().putBoolean(SHOULD_SHOW_STAGE_GUIDE, false).apply();
        }
    }

    private void goRoomDetail(StageListResp item) {
        // Ignores rapid repeat taps and null items. The room screen receives the currently
        // selected tab date, not the stage's own open date.
        if (!UiHelper.isFastClick()) {
            if (item != null) {
                addPV(item);
                RoomDetailActivity.start(StageListActivity.this, item.id, item.type, item.stageid, mSelectedDate);
            }
        }
    }

    /**
     * Posts a view-count request for the stage. Both the reply and a failure are ignored, so
     * opening the room does not wait on it.
     */
    private void addPV(StageListResp item) {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.example");

        Map<String, String> params = new HashMap<>();
        params.put("act", "room_addCount");
        params.put("stageid", String.format("%d", item.stageid));

        entity.setData(params);

        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<StageListResp>>>() {
            @Override
            public void onResp(DataResp<List<StageListResp>> baseResp) {

            }

            @Override
            protected void onFail(Request request, Exception e) {

            }
        });

    }

    /**
     * 获取时间列表
     */
    private void getDateList() {
        RequestEntity params = new RequestEntity();
        params.setUrl("http://api.example");
        Map<String, String> data = new HashMap<>();
        data.put("act", "auctionstage_getTimes");
        params.setData(data);

        HttpClient.getInst().post(params, new GsonRespCallback<DataResp<ArrayList<String>>>() {
            @Override
            public void onResp(DataResp<ArrayList<String>> baseResp) {
                // The isFinishing checks keep callbacks from touching views once the activity
                // starts closing. A failure only hides the loading indicator and leaves no tabs.
                if (!isFinishing()) {
                    hideLoading();
                    renderTab(baseResp.datalist);
                }
            }

            @Override
            protected void onFail(Request request, Exception e) {
                if (!isFinishing())
                    hideLoading();
            }
        });
    }

    /**
     * Posts the page request for date using the current offset and MAX, so callers set offset
     * before calling this.
     */
    private void getDataByDate(String date) {
        RequestEntity params = new RequestEntity();
        params.setUrl("http://api.example");

        Map<String, String> data = new HashMap<>();
        data.put("act", "auctionstage_getList");
        data.put("offset", String.valueOf(offset));
        data.put("max", String.valueOf(MAX));
        data.put("time", date);
        params.setData(data);

        HttpClient.getInst().post(params, new GsonRespCallback<DataResp<List<StageListResp>>>() {
            @Override
            public void onResp(DataResp<List<StageListResp>> baseResp) {
                if (!isFinishing()) {
                    hideLoading();
                    mSwipeRefreshLayout.setRefreshing(false);
                    // When rows are empty or missing, the first page clears the list and shows the
                    // empty view, while later pages keep the rows already shown. In both cases
                    // load-more is switched off.
                    if (baseResp == null || baseResp.datalist == null || baseResp.datalist.size() == 0) {
                        if (offset == 0) {
                            mAdapter.clear();
                            mAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataChangedAfterLoadMore(false);
                        return;
                    }
                    mAdapter.getEmptyView().setVisibility(View.GONE);
                    mServerTime = baseResp.serverTime;
                    // An offset of 0 means a refresh or a new date, so the old rows are dropped
                    // before appending.
                    if (offset == 0) {
                        mAdapter.clear();
                    }
                    // Rows are added straight to the backing list, then load-more is completed and
                    // stays enabled only while full pages arrive.
                    mAdapter.getData().addAll(baseResp.datalist);
                    // With MAX at 10, a page of 10 rows keeps load-more on and a page of 7 ends
                    // it.
                    mAdapter.notifyDataChangedAfterLoadMore(baseResp.datalist.size() >= MAX);
                }
            }

            @Override
            protected void onFail(Request request, Exception e) {
                if (!isFinishing()) {
                    hideLoading();
                    // On failure load-more stays enabled, so reaching the end again can repeat the
                    // request.
                    mAdapter.notifyDataChangedAfterLoadMore(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Restarts at the first page; the reply clears the list before adding rows.
        offset = 0;
        getDataByDate(mSelectedDate);
    }

    @Override
    public void onLoadMoreRequested() {
        // Moves to the next page: offset goes from 0 to 10 after the first load, then to 20.
        offset += MAX;
        getDataByDate(mSelectedDate);
    }
}

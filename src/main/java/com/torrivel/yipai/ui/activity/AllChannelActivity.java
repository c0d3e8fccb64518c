/*
 * Shows mall channels, fetched page by page, inside a scroll view with pull-to-refresh. Setup
 * installs the refresh listener, the scroll listener and the adapter, then requests the page at
 * OFFSET 0. OFFSET, MAX and mEnableFlag are shared by the scroll listener, onRefresh and the
 * request callbacks: reaching the bottom advances one page and blocks further loads until the
 * request settles. A response at OFFSET 0 replaces the list and later responses append to it;
 * tapping a row opens ChannelDetailActivity with the channel id.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.widgets.MyScrollView;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.ChannelListResp;
import com.torrivel.yipai.ui.adapter.MallChannelAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class AllChannelActivity extends BaseToolbarActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.channel_list)
    NoScrollListView channelList;
    @Bind(R.id.load_more_footer_container)
    RelativeLayout footer;

    @Bind(R.id.scrollView)
    MyScrollView mScrollView;
    @Bind(R.id.swipe_refresh_layout)
    XSwipeRefreshLayout swipeRefreshLayout;
    private MallChannelAdapter channelAdapter;

    /**
     * Start index of the page being requested: a bottom scroll adds MAX, a refresh resets it to 0,
     * and a failure or an empty later page takes MAX back off. Example: after two load-mores it is
     * 20; if that page comes back empty it drops to 10, so the next bottom scroll asks for 20
     * again.
     */
    private int OFFSET = 0;
    private int MAX = 10;

    Handler handler = new Handler();
    /**
     * Cleared when a load-more starts and set again by a failure or an accepted response, so one
     * bottom scroll yields one request.
     */
    boolean mEnableFlag = true;
    /**
     * Layout params last computed by calGridViewWidthAndHeigh, which mHander applies again.
     */
    private ViewGroup.LayoutParams params;


    /**
     * Sets the list height to one measured item height per row plus 50. An item counts when it
     * closes a full row or is the last item of a partial row: with numColumns 3 and 7 items, items
     * 2, 5 and 6 count, giving three rows. With numColumns 1 every item counts, and with no items
     * the height is just 50. A null adapter returns at once; any other adapter must be a
     * BasicAdapter for the cast to succeed.
     */
    public void calGridViewWidthAndHeigh(int numColumns, NoScrollListView gridView) {
        // 拿到GridView的适配器
        BasicAdapter listAdapter = (BasicAdapter) gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();// 总共有多少项

        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, gridView);
            // Passing 0 for both specs means MeasureSpec.UNSPECIFIED with size 0, so each item
            // takes its natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高

            if ((i + 1) % numColumns == 0) {
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            if (i + 1 == len && (i + 1) % numColumns != 0) {
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
        }
        totalHeight += 50;
        params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }
    /**
     * Applies params to channelList again whatever the message; it is sent only after an empty
     * first page.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            channelList.setLayoutParams(params);
            super.handleMessage(msg);
        };

    };

    @Override
    protected void initViewsAndEvents() {
        setCenterTitle("推荐频道");
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this,
                R.color.colorPrimary));
        //发起网络请求，去拿数据，请求结束后关闭刷新动画.
        swipeRefreshLayout.setRefreshing(true);

        mScrollView.setScrollChangedListener(mScrollChangedListener);
        channelAdapter = new MallChannelAdapter(this);
        channelList.setAdapter(channelAdapter);
        getChannelList();
    }


    /**
     * Detects the bottom when the scroll offset plus the visible height reaches the content
     * height: with an 800-pixel view over 2000 pixels of content, scrollY 1200 triggers a load.
     */
    private MyScrollView.ScrollChangedListener mScrollChangedListener = new MyScrollView.ScrollChangedListener() {
        @Override
        public void onScrollChanged(int scrollY) {
            int scrollViewMeasuredHeight = mScrollView.getHeight();
            View childView = mScrollView.getChildAt(0);
            int childViewMeasuredHeight = childView.getMeasuredHeight();
            //当滑到底端时
            if ((scrollY + scrollViewMeasuredHeight) >= childViewMeasuredHeight) {
                if (mEnableFlag) {
                    mEnableFlag = false;
                    footer.setVisibility(View.VISIBLE);
                    // 翻到下一页
                    OFFSET += MAX;
                    // OFFSET is already advanced, but the request waits 500 ms while the footer
                    // stays visible.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 加载下一页数据
                            getChannelList();
                        }
                    }, 500);
                }
            }
        }
    };

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_all_channel;
    }

    /**
     * Opens the detail screen only when the adapter has an item at the tapped position.
     */
    @OnItemClick(R.id.channel_list)
    void channelClick(int position) {
        ChannelListResp channelListResp = channelAdapter.getItem(position);
        Log.e("-----------","-----------");
        if (channelListResp != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("CHANNEL_ID", channelListResp.id);
            go(ChannelDetailActivity.class, bundle);
        }
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }


    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    /**
     * Posts one page request whose offset and max are read from the fields at call time and sent
     * as decimal strings. Both callbacks hide the loading view and end the refresh animation.
     */
    private void getChannelList() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://apiv40.app.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "mall_getMallChannelList");
        params.put("group", "mall");
        params.put("commend", "0");
        params.put("offset", OFFSET + "");
        params.put("max", MAX + "");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<ChannelListResp>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                hideLoading();
                // Skips all view updates once unbind has cleared the bound fields.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    footer.setVisibility(View.GONE);
                    // Undoes the page step taken by the scroll listener; at 0 there is nothing to
                    // undo.
                    if (OFFSET > 0) {
                        OFFSET -= MAX;
                    }
                    mEnableFlag = true;
                }
            }

            @Override
            public void onResp(DataResp<List<ChannelListResp>> resp) {
                hideLoading();
                //手动的关闭刷新动画，即使空数据也是要去隐藏该动画.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    footer.setVisibility(View.GONE);
                    // Codes 200 and 229 are both treated as success; any other code only shows the
                    // server message and leaves the list and OFFSET as they are.
                    if (resp.code == 200 || resp.code == 229) {
                        mEnableFlag = true;
                        // An offset of 0 means a first load or a refresh, so this page replaces
                        // the list instead of appending to it.
                        if (OFFSET == 0) {
                            channelAdapter.getDataList().clear();
                            channelAdapter.notifyDataSetChanged();
                        }
                        if (resp != null && resp.datalist != null && resp.datalist.size() != 0) {
                            channelAdapter.getDataList().addAll(resp.datalist);
                            channelAdapter.notifyDataSetChanged();
                            if (OFFSET == 0) {
                                mScrollView.smoothScrollTo(0, 0);
                            }
                        } else {
                            if (OFFSET == 0) {
                                // The list was just emptied, so this sets its height to the
                                // 50-pixel minimum; the handler then applies the same params
                                // again.
                                calGridViewWidthAndHeigh(1, channelList);
                                mHander.sendEmptyMessage(291);
                            } else {
                                OFFSET -= MAX;
                            }

                        }
                    } else {
                        showToast(resp.message);
                    }
                }
            }
        });
    }

    /**
     * Stops the spinner after 1500 ms whether or not the response has arrived, then reloads from
     * the first page.
     */
    @Override
    public void onRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1500L);
            OFFSET = 0;
            getChannelList();
        }
    }
}

/*
 * Shows one mall channel: its name, view count and description come from one request, and its
 * products load in pages of MAX into a two-column grid inside a scroll view. The channel id
 * arrives in the start extras. initViewsAndEvents binds the adapter, then fires the info request
 * and the first product request. Reaching the bottom of the scroll view shows the footer, advances
 * OFFSET by MAX and, after a short delay, requests the next page. mEnableFlag allows only one such
 * request at a time until its reply or failure sets it again. The share menu item fetches share
 * parameters and shows them in a bottom board.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.squareup.okhttp.Request;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.widgets.MyScrollView;
import com.torrivel.library.widgets.NoScrollGridView;
import com.torrivel.payshare.ShareParam;
import com.torrivel.payshare.ui.ShareBoard;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.ChannelListResp;
import com.torrivel.yipai.biz.v2.resp.PreferenceProduct;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelDetailActivity extends BaseToolbarActivity{

    @Bind(R.id.channel_name)
    TextView channelName;
    @Bind(R.id.channel_views)
    TextView channelViews;
    @Bind(R.id.channel_desc)
    TextView channelDesc;

    @Bind(R.id.product_list)
    NoScrollGridView productList;

    /**
     * Backs the grid; pages are appended to its data list, which is cleared only when a reply
     * arrives while OFFSET is 0.
     */
    private BasicAdapter<PreferenceProduct> productAdapter;
    private int channelId;

    /**
     * Paging cursor sent as the offset parameter; it starts at 0 and grows by MAX when the bottom
     * is reached, before the request is made, so the first load-more asks for offset 10.
     */
    private int OFFSET = 0;
    private int MAX = 10;


    /**
     * Load-more footer, shown while a next page is pending and hidden again by any reply or
     * failure of the product request.
     */
    @Bind(R.id.load_more_footer_container)
    RelativeLayout footer;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing CHANNEL_ID reads as 0, which is treated as invalid and closes the activity.
        channelId = extras.getInt("CHANNEL_ID");
        if (channelId == 0)
            finish();
    }

    /**
     * Sets the grid height to one measured item height per row plus 50 pixels, storing the result
     * in the params field that mHander later re-applies. An item adds its height when it ends a
     * full row, or when it is the last item of a partial row; with col 2 and five items the 2nd,
     * 4th and 5th add, giving three rows. With an empty adapter the height becomes 50.
     */
    public void calGridViewWidthAndHeigh(int col, NoScrollGridView gridview) {
        BasicAdapter listAdapter = (BasicAdapter) gridview.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) {
                View listItem = listAdapter.getView(i, null, gridview);
                // Measuring with 0 specs (unspecified) gives each freshly created item its natural
                // height, since it has not been laid out yet.
                listItem.measure(0, 0);
                if ((i + 1) % col == 0) {
                    totalHeight += listItem.getMeasuredHeight();
                }
                if ((i + 1) == len && (i + 1) % col != 0) {
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
            totalHeight += 50;
            params =gridview.getLayoutParams();
            params.height = totalHeight;
            gridview.setLayoutParams(params);
        }
    }

    /**
     * Shared between calGridViewWidthAndHeigh, which fills it, and mHander, which applies it to
     * the grid; the local map named params in the request methods is a separate variable.
     */
    private ViewGroup.LayoutParams params;

    @Override
    protected void initViewsAndEvents() {
        setCenterTitle("频道详情");
        // The adapter must exist before the requests below, since their replies write into it.
        mScrollView.setScrollChangedListener(mScrollChangedListener);
        initAdapter();
        getChannelInfo();
        getProductList();
        Log.e("Id-----",""+channelId);

    }

    @Bind(R.id.scrollView) MyScrollView mScrollView;
    Handler handler = new Handler();
    /**
     * Re-applies the stored grid layout params; the message code is not read, so any message has
     * the same effect.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            productList.setLayoutParams(params);
            super.handleMessage(msg);
        }
    };
    /**
     * Gate for load-more: cleared when the bottom is reached and set again by the product reply or
     * failure, so scroll events in between start no new request.
     */
    boolean mEnableFlag =true;
    private MyScrollView.ScrollChangedListener mScrollChangedListener =
            new MyScrollView.ScrollChangedListener() {
                @Override
                public void onScrollChanged(int scrollY) {
                    int scrollViewHeight = mScrollView.getHeight();
                    int scrollContentHeight = mScrollView.getChildAt(0).getMeasuredHeight();
                    // Bottom test: scroll offset plus visible height reaches the content height.
                    // With a 1000-pixel view over 2500 pixels of content, scrollY 1500 triggers
                    // it.
                    if (scrollY + scrollViewHeight >= scrollContentHeight) {
                        if (mEnableFlag) {
                            mEnableFlag = false;
                            footer.setVisibility(View.VISIBLE);
                            OFFSET = OFFSET + MAX;
                            // The next page is requested 500 ms later on the window's decor view,
                            // while the footer is already visible.
                            getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getProductList();
                                }
                            }, 500L);
                        }
                    }
                }
            };


    private void initAdapter() {
        productAdapter = new BasicAdapter<PreferenceProduct>(this, R.layout.item_preference_product) {
            @Override
            protected void render(ViewHolder holder, final PreferenceProduct item, int position) {
                holder.setImage(R.id.product_img, R.drawable.img_nopaipin, item.img);
                holder.setText(R.id.product_name, item.name);
                holder.setText(R.id.master_name, item.nickname);
                // Prices are shown with two decimals, so 12.5 becomes ¥12.50.
                holder.setText(R.id.product_price, String.format("¥%.2f", item.price));
                // Tapping the image opens the product detail the same way itemClick does for the
                // whole cell.
                holder.onClick(R.id.product_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("ID", item.id);
                        go(MallProductDetailActivity.class, bundle);
                    }
                });

            }

        };
        productList.setAdapter(productAdapter);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_channel_detail;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            share();
        }
        return super.onOptionsItemSelected(item);
    }


    private void share() {
        // Asks the server for this channel's share parameters with type "channel"; a failed call
        // or a reply without data shows a toast, otherwise the board opens.
        ApiClient.getInst().shareParams(channelId, "channel", new GsonRespCallback<ShareParam>() {
            @Override
            protected void onFail(Request request, IOException e) {
                showToast("分享失败");
            }

            @Override
            public void onResp(BaseResp<ShareParam> baseResp) {
                if (baseResp != null && baseResp.data != null) {
                    showBoard(baseResp.data);
                } else {
                    showToast("分享失败");
                }
            }
        });

    }


    public void showBoard( ShareParam shareParam){
        // Dismisses any loading indicator before the share board appears at the bottom of the
        // window.
        hideLoading();
        ShareBoard shareBoard = new ShareBoard(this, shareParam);
        shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @OnItemClick(R.id.product_list)
    void itemClick(int position) {
        // When getItem returns null the click does nothing.
        PreferenceProduct item = productAdapter.getItem(position);
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("ID", item.id);
            go(MallProductDetailActivity.class, bundle);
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

    private void getChannelInfo() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://shop-server.example");
        Map<String,String> params = new HashMap<>();
        params.put("act","mall_getMallChannelSelfInfo");
        params.put("group","mall");
        params.put("id","" + channelId);
        entity.setData(params);
        HttpClient.getInst().post(entity,new com.torrivel.lib.http.GsonRespCallback<DataResp<ChannelListResp>>() {
            @Override
            protected void onFail(okhttp3.Request request, Exception e) {

            }

            @Override
            public void onResp(DataResp<ChannelListResp> baseResp) {
                // Only code 200 updates the header views; any other code shows the server message,
                // and a network failure leaves the header untouched.
                if (baseResp.code == 200) {
                    channelName.setText(baseResp.data.channelName);
                    channelViews.setText(baseResp.data.views + "次浏览");
                    // An empty description hides its view entirely so no blank line is left.
                    if (StringUtils.isEmpty(baseResp.data.desc)) {
                        channelDesc.setVisibility(View.GONE);
                    } else {
                        channelDesc.setVisibility(View.VISIBLE);
                        channelDesc.setText(baseResp.data.desc);
                    }
                } else {
                    showToast(baseResp.message);
                }
            }
        });
    }

    /**
     * Requests one page of products at the current OFFSET and MAX and merges it into the adapter.
     */
    private void getProductList() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://shop-server.example");
        Map<String,String> params = new HashMap<>();
        params.put("act","mall_getMallChannelInfo");
        params.put("group","mall");
        params.put("id","" + channelId);
        params.put("offset","" + OFFSET);
        params.put("max","" + MAX);
        entity.setData(params);
        HttpClient.getInst().post(entity,new
                com.torrivel.lib.http.GsonRespCallback<DataResp<List<PreferenceProduct>>>() {

                    @Override
                    protected void onFail(okhttp3.Request request, Exception e) {
                        footer.setVisibility(View.GONE);
                        if (!mEnableFlag) {
                            OFFSET = OFFSET - MAX;
                            mEnableFlag = true;
                        }
                    }

                    @Override
                    public void onResp(DataResp<List<PreferenceProduct>> baseResp) {
                        // Every reply, success or not, hides the loading indicator and the footer.
                        hideLoading();
                        footer.setVisibility(View.GONE);
                        // Both 200 and 229 count as success and reopen load-more; other codes show
                        // the message, step a pending load-more back and reopen it.
                        if (baseResp.code == 200 || baseResp.code == 229) {
                            mEnableFlag = true;
                            // A reply while OFFSET is 0 replaces the list instead of appending, so
                            // a first load starts from an empty grid.
                            if (OFFSET == 0) {
                                productAdapter.getDataList().clear();
                                productAdapter.notifyDataSetChanged();
                            }
                            if (baseResp != null && baseResp.datalist != null && baseResp.datalist.size() != 0) {
                                productAdapter.getDataList().addAll(baseResp.datalist);
                                productAdapter.notifyDataSetChanged();
                                if (OFFSET == 0) {
                                    // After the first page fills, the scroll view returns to the
                                    // top.
                                    mScrollView.smoothScrollTo(0, 0);
                                }
                            } else {
                                // An empty later page changes nothing; an empty first page shrinks
                                // the grid to its 50-pixel base height through
                                // calGridViewWidthAndHeigh and the handler.
                                if (OFFSET == 0) {
                                    calGridViewWidthAndHeigh(2, productList);
                                    mHander.sendEmptyMessage(291);
                                }
                            }
                        } else {
                            showToast(baseResp.message);
                            if (!mEnableFlag) {
                                OFFSET = OFFSET - MAX;
                                mEnableFlag = true;
                            }
                        }

                    }

                });

    }
}

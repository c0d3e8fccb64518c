/*
 * Shows one brand's header (logo, name, description) and its products in a two-column grid inside
 * a scroll view, with paged loading and a share action. initViewsAndEvents hooks the scroll
 * listener, sets up the adapter and fires the product and brand requests independently. The scroll
 * listener and getProductList share OFFSET and mEnableFlag: reaching the bottom advances OFFSET by
 * MAX and blocks further triggers until a response re-enables them, and an OFFSET of 0 marks a
 * fresh first page. calGridViewWidthAndHeigh and mHander share params, the computed grid height.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.widgets.CircleImageView;
import com.torrivel.library.widgets.MyScrollView;
import com.torrivel.library.widgets.NoScrollGridView;
import com.torrivel.payshare.ShareParam;
import com.torrivel.payshare.ui.ShareBoard;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.BrandDetail;
import com.torrivel.yipai.biz.v2.resp.PreferenceProduct;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandDetailActivity extends BaseToolbarActivity {
    @Bind(R.id.logo)
    CircleImageView logo;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.desc)
    TextView desc;
    @Bind(R.id.product_list)
    NoScrollGridView productList;
    @Bind(R.id.load_more_footer_container)
    RelativeLayout footer;
    @Bind(R.id.goods_part)
    LinearLayout goodsPart;
    @Bind(R.id.scrollView)
    MyScrollView mScrollView;

    private int brandId;
    private BasicAdapter<PreferenceProduct> productAdapter;

    /**
     * A BRAND_ID of 0 finishes the activity.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras.containsKey("BRAND_ID")) {
            brandId = extras.getInt("BRAND_ID");
            if (brandId == 0) {
                finish();
            }
        }
    }

    /**
     * Paging state: OFFSET is the start index sent to the server and grows by MAX, the page size,
     * on each load; 0 means the first page.
     */
    private int OFFSET = 0;
    private int MAX = 10;

    /**
     * Gates the load-more trigger so that one scroll to the bottom starts one request; it is
     * cleared when a load starts and set again when a response arrives or the request fails.
     */
    boolean mEnableFlag = true;

    private ViewGroup.LayoutParams params;

    /**
     * Sets the grid height to the sum of its row heights plus 50 pixels. It measures each item
     * unconstrained and adds the height of the last item in every full row, plus the final item
     * when the last row is partial: with 2 columns and 5 items, items 2, 4 and 5 contribute,
     * giving three rows. One item's height stands for its whole row. The layout params are kept in
     * params for mHander.
     */
    public void calGridViewWidthAndHeigh(int column, NoScrollGridView gridView) {
        BasicAdapter listAdapter = (BasicAdapter) gridView.getAdapter();
        int mTotalHeight = 0;
        if (listAdapter != null) {
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) {
                View listItem = listAdapter.getView(i, null, gridView);
                listItem.measure(0, 0);
                if ((i + 1) % column == 0) {
                    mTotalHeight = mTotalHeight + listItem.getMeasuredHeight();
                }
                if (i + 1 == len && (i + 1) % column != 0) {
                    mTotalHeight = mTotalHeight + listItem.getMeasuredHeight();
                }
            }
            mTotalHeight = mTotalHeight + 50;
            params = gridView.getLayoutParams();
            params.height = mTotalHeight;
            gridView.setLayoutParams(params);
        }
    }

    @Override
    protected void initViewsAndEvents() {
        setCenterTitle("品牌详情");
        mScrollView.setScrollChangedListener(mScrollChangedListener);
        initAdapter();
        getProductList();
        getBrandInfo();
    }

    private void initAdapter() {
        productAdapter = new BasicAdapter<PreferenceProduct>(this, R.layout.item_preference_product) {
            @Override
            protected void render(ViewHolder holder, final PreferenceProduct item, int position) {
                holder.setImage(R.id.product_img, R.drawable.img_nopaipin, item.img);
                holder.setText(R.id.product_name, item.name);
                holder.setText(R.id.master_name, item.nickname);
                holder.setText(R.id.product_price, String.format("¥%.2f", item.price));
                // Tapping the image and tapping the grid item both open MallProductDetailActivity
                // with the product id under ID.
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
        return R.layout.activity_brand_detail;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            share();
        }
        return super.onOptionsItemSelected(item);
    }

    private void share() {
        // Fetches the brand's share parameters; a failed request or a response without data shows
        // a failure toast instead of the board.
        ApiClient.getInst().shareParams(brandId, "brand", new GsonRespCallback<ShareParam>() {
            @Override
            protected void onFail(Request request, IOException e) {
                showToast("分享失败");
            }

            @Override
            public void onResp(BaseResp<ShareParam> param) {
                if (param == null || param.data == null) {
                    showToast("分享失败");
                    return;
                }
                showBoard(param.data);
            }
        });
    }


    /**
     * Presents ShareBoard anchored to the bottom of the window; hideLoading runs first so no
     * loading indicator stays over it.
     */
    public void showBoard(ShareParam param) {
        hideLoading();
        ShareBoard shareBoard = new ShareBoard(this, param);
        shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @OnItemClick(R.id.product_list)
    void itemClick(int position) {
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

    /**
     * Fills the header from mall_getMallBrandSelfInfo. A non-200 code shows the server message,
     * and a failed request is ignored, leaving the header as laid out.
     */
    private void getBrandInfo() {
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setUrl("http://backend.example");
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mall_getMallBrandSelfInfo");
        params.put("group", "mall");
        params.put("id", brandId + "");
        requestEntity.setData(params);
        HttpClient.getInst().post(requestEntity, new com.torrivel.lib.http.GsonRespCallback<DataResp<BrandDetail>>() {
            @Override
            protected void onFail(okhttp3.Request request, Exception e) {

            }

            @Override
            public void onResp(DataResp<BrandDetail> baseResp) {
                if (baseResp.code != 200) {
                    showToast(baseResp.message);
                } else {
                    Glide.with(BrandDetailActivity.this).load(baseResp.data.brandLogo).into(logo);
                    name.setText(baseResp.data.brandName);
                    desc.setText(baseResp.data.brandDesc);
                }
            }
        });
    }

    /**
     * Requests one page (offset OFFSET, max MAX) of the brand's products; depending on OFFSET, its
     * response handler either resets the grid or appends to it.
     */
    private void getProductList() {
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setUrl("http://backend.example");
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mall_getMallBrandInfo");
        params.put("group", "mall");
        params.put("id", brandId + "");
        params.put("offset", OFFSET + "");
        params.put("max", MAX + "");
        requestEntity.setData(params);
        HttpClient.getInst().post(requestEntity, new com.torrivel.lib.http.GsonRespCallback<DataResp<List<PreferenceProduct>>>() {
            @Override
            protected void onFail(okhttp3.Request request, Exception e) {
                footer.setVisibility(View.GONE);
                if (OFFSET > 0) {
                    OFFSET = OFFSET - MAX;
                }
                mEnableFlag = true;
            }

            @Override
            public void onResp(DataResp<List<PreferenceProduct>> baseResp) {
                hideLoading();
                footer.setVisibility(View.GONE);
                // Codes 200 and 229 both take the data path; any other code shows the server
                // message.
                if (baseResp.code != 200 && baseResp.code != 229) {
                    showToast(baseResp.message);
                    if (OFFSET > 0) {
                        OFFSET = OFFSET - MAX;
                    }
                    mEnableFlag = true;
                } else {
                    mEnableFlag = true;
                    // A first-page response empties the grid before new items are added, so a
                    // reload replaces the items rather than duplicating them.
                    if (OFFSET == 0) {
                        productAdapter.getDataList().clear();
                        productAdapter.notifyDataSetChanged();
                    }
                    if (baseResp == null || baseResp.datalist == null || baseResp.datalist.size() == 0) {
                        // With no products on the first page, the grid is resized for its
                        // now-empty adapter, giving just the 50-pixel padding. That size is
                        // applied through mHander, and the goods section is hidden.
                        if (OFFSET == 0) {
                            calGridViewWidthAndHeigh(2, productList);
                            mHander.sendEmptyMessage(0x123);
                            goodsPart.setVisibility(View.GONE);
                        }
                    } else {
                        productAdapter.getDataList().addAll(baseResp.datalist);
                        productAdapter.notifyDataSetChanged();
                        // After a fresh first page, the scroll view returns to the top.
                        if (OFFSET == 0) {
                            mScrollView.smoothScrollTo(0, 0);
                        }
                    }
                }
            }
        });
    }

    Handler handler = new Handler();
    /**
     * Applies the params computed by calGridViewWidthAndHeigh to the grid whenever any message
     * arrives; the message code is not inspected.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            productList.setLayoutParams(params);
            super.handleMessage(msg);
        }
    };

    // Loads the next page once the scroll view reaches its bottom
    private MyScrollView.ScrollChangedListener mScrollChangedListener = new MyScrollView.ScrollChangedListener() {

        @Override
        public void onScrollChanged(int scrollY) {
            int scrollViewHeight = mScrollView.getHeight();
            int scrollContentHeight = mScrollView.getChildAt(0).getMeasuredHeight();
            // The bottom is reached when the scrolled offset plus the visible height covers the
            // child's height. With a 1200-pixel view over 3000 pixels of content, scrollY 1800
            // triggers it, moving OFFSET from 0 to 10.
            if (scrollY + scrollViewHeight >= scrollContentHeight && mEnableFlag) {
                mEnableFlag = false;
                footer.setVisibility(View.VISIBLE);
                OFFSET = OFFSET + MAX;
                // The request is posted 500 ms later, after the footer has been shown; OFFSET is
                // already advanced, so the delayed call asks for the next page.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getProductList();
                    }
                }, 500);
            }
        }
    };

}

/*
 * Shows one preference topic, identified by the PREFERENCE_ID extra. On init it hides the toolbar,
 * sets up the product list adapter and posts a request for the topic. When data arrives it is
 * stored in detail, and renderPage fills the cover image, HTML description, product rows and
 * master block. Taps then open product detail, order confirmation, the master's page or a share
 * board, and the arrow button animates the scroll down to the products. Both detail and the
 * adapter are read by the click handlers, so handlers that need detail ignore taps made before the
 * response.
 */
package com.torrivel.yipai.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.widgets.CircleImageView;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.order.ui.OrderConfirmActivity;
import com.torrivel.payshare.ShareParam;
import com.torrivel.payshare.ui.ShareBoard;
import com.torrivel.ui.webview.CommonWebView;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.PreferenceDetail;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SpecialDetailActivity extends BaseToolbarActivity {
    @Bind(R.id.scroll_view)
    ScrollView scrollView;
    @Bind(R.id.special_cover)
    ImageView specialCover;
    @Bind(R.id.special_web)
    CommonWebView specialWeb;
    @Bind(R.id.special_product_list)
    NoScrollListView specialProductList;
    @Bind(R.id.master_part)
    RelativeLayout masterPart;
    @Bind(R.id.master_logo)
    CircleImageView masterLogo;
    @Bind(R.id.master_name)
    TextView masterName;
    @Bind(R.id.master_brand)
    TextView masterBrand;
    @Bind(R.id.goto_product_list)
    ImageView gotoProductList;

    /**
     * Stays null until a successful response. renderPage and master both read it.
     */
    private PreferenceDetail detail;
    /**
     * Sent as the request id, the analytics target_id and the share id. It stays 0 if the extra is
     * missing.
     */
    private int preferenceId;
    private BasicAdapter<PreferenceDetail.PreferenceProduct> adapter;
    /**
     * Created in initViewsAndEvents and used only to defer the scroll in goProducts.
     */
    private Handler mhandler;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Only an explicit 0 closes the screen. If the key is absent, preferenceId stays 0 and the
        // page still requests id "0".
        if (extras.containsKey("PREFERENCE_ID")) {
            preferenceId = extras.getInt("PREFERENCE_ID");
            if (preferenceId == 0) {
                finish();
            }
        }
    }

    @Override
    protected void initViewsAndEvents() {
        mToolbar.setVisibility(View.GONE);
        mhandler = new Handler();
        // Created before getPageData so renderPage always has a list to fill.
        adapter = new BasicAdapter<PreferenceDetail.PreferenceProduct>(this, R.layout.item_special_product) {
            @Override
            protected void render(ViewHolder holder, final PreferenceDetail.PreferenceProduct item, int position) {
                holder.setImage(R.id.product_img, R.drawable.img_nopaipin, item.img);
                holder.setText(R.id.product_name, item.name);
                // The stock count is appended to a fixed label, so availableStock 3 shows the
                // label followed by "3".
                holder.setText(R.id.product_count, "剩余：" + item.availableStock);
                // The price is appended as-is after the currency sign, so price 99 renders "¥99".
                holder.setText(R.id.product_price, "¥" + item.price);
                // A stock of exactly 0 picks the sold-out label. Any other value shows the buy
                // label.
                if (item.availableStock == 0) {
                  holder.setText(R.id.product_buy, "已售罄");
                } else {
                    holder.setText(R.id.product_buy, "立即购买");
                }
                holder.onClick(R.id.product_buy, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click handler repeats the stock check, so tapping a sold-out button
                        // does nothing.
                        if (item.availableStock != 0) {
                            buy(item.id);
                        }
                    }
                });
            }
        };
        specialProductList.setAdapter(adapter);

        getPageData();
    }

    private void buy(int productId) {
        // With no current user nothing happens. Otherwise the product id goes to order
        // confirmation as PRODUCT_SKU_ID, along with the user's phone.
        if (App.getCurrentUser(this) != null) {
            Bundle b = new Bundle();
            b.putInt("PRODUCT_SKU_ID", productId);
            b.putString("USER_PHONE", App.getCurrentUser().getPhone());
            go(OrderConfirmActivity.class, b);
        }
    }

    @OnItemClick(R.id.special_product_list)
    void itemClick(int position) {
        // Opens product detail with both the product id and this topic's id.
        PreferenceDetail.PreferenceProduct item = adapter.getItem(position);
        if (item != null) {
            Bundle b = new Bundle();
            b.putInt("ID", item.id);
            b.putInt("PREFERENCE_ID", preferenceId);
            go(MallProductDetailActivity.class, b);
        }
    }

    @OnClick(R.id.master_logo)
    void master() {
        Bundle b = new Bundle();
        // detail is only set after the page data arrives, and master may be null; a tap before
        // then, or with no master, does nothing. The master block is hidden in the second case.
        if (detail == null || detail.master == null) {
            return;
        }
        b.putInt("KEY_USER_ID", detail.master.userid);
        go(MasterDetailActivityV2.class, b);
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.btn_share)
    void share() {
        // Asks the API for share parameters of type "preference" for this topic. A board is shown
        // only if both the response and its data are non-null. A network failure and an empty
        // reply show the same toast.
        ApiClient.getInst().shareParams(preferenceId, "preference", new GsonRespCallback<ShareParam>() {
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

    @OnClick(R.id.goto_product_list)
    void goProducts(){
        // Making the list focusable in touch mode lets it take focus when the button is tapped.
        specialProductList.setFocusableInTouchMode(true);
        specialProductList.setFocusable(true);
        // scroll past the cover and the description once layout is done
        Runnable r = new Runnable() {
            @Override
            public void run() {

                // The target is the combined height of the cover and the web view. For example, a
                // 600 px cover and a 1200 px description scroll to y = 1800 and x = 0.
                scrollToPosition(0, specialCover.getHeight()+specialWeb.getHeight());

            }
        };
        mhandler.post(r);

    }

    /**
     * The board is anchored to the window's decor view at the bottom with no offset.
     */
    public void showBoard(ShareParam shareParam) {
        hideLoading();
        ShareBoard shareBoard = new ShareBoard(this, shareParam);
        shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    private void getPageData() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("https://api.shop.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "preference_getPreferenceInfo");
        params.put("group", "preference");
        // The id is sent as a decimal string, so 42 becomes "42".
        params.put("id", preferenceId + "");
        entity.setData(params);
        // A network error shows a short message; the page stays blank.
        HttpClient.getInst().post(entity, new com.torrivel.lib.http.GsonRespCallback<DataResp<PreferenceDetail>>() {
            @Override
            protected void onFail(okhttp3.Request request, Exception e) {
                showToast("加载失败");
            }

            @Override
            public void onResp(DataResp<PreferenceDetail> baseResp) {
                // A reply with no data leaves detail null and the page unrendered, and no message
                // is shown.
                if (baseResp == null || baseResp.data == null) {
                    return;
                }

                detail = baseResp.data;
                renderPage();
            }
        });
    }

    /**
     * Requires detail to be non-null. It is called only from the response handler after detail is
     * set.
     */
    private void renderPage() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("target_id", preferenceId+"");
        map.put("title", detail.title);
        if (App.getCurrentUser() != null) {
            map.put("uid", App.getCurrentUser().getId()+"");
        } else {
            // Logged-out viewers are reported with uid "0".
            map.put("uid", "0");
        }
        MobclickAgent.onEvent(mContext, "topic_view", map);
        Glide.with(this).load(detail.cover).into(specialCover);
        specialWeb.setActivity(this);
        // The description HTML is loaded with a null base URL, so relative links in it have no
        // base to resolve against.
        specialWeb.loadDataWithBaseURL(null, detail.desc,
                "text/html", "UTF-8", null);
        specialWeb.onActivityCreated();
        // The list is cleared before refilling so a second render does not duplicate rows. The
        // arrow is hidden first and shown only when there is at least one product.
        adapter.getDataList().clear();
        gotoProductList.setVisibility(View.GONE);
        if (detail.list != null && detail.list.size() != 0) {
            adapter.getDataList().addAll(detail.list);
            gotoProductList.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();

        if (detail.master != null) {
            Glide.with(this).load(detail.master.logo).into(masterLogo);
            masterName.setText(detail.master.nickname
            );
            masterBrand.setText(detail.master.brandName);
        } else {
            // Once hidden here, the master block is not made visible again by this class.
            masterPart.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_special_detail;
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
     * Animates the scroll view's scrollX and scrollY properties together from their current values
     * to (x, y) over 1000 ms.
     */
    public void scrollToPosition(int x , int y) {

        ObjectAnimator objectAnimatorX = ObjectAnimator.ofInt(scrollView,
                "scrollX", x);

        ObjectAnimator objectAnimatorY = ObjectAnimator.ofInt(scrollView,
                "scrollY", y);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.playTogether(objectAnimatorX,objectAnimatorY);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }


}

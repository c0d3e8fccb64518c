/*
 * Shows one product's detail page. The product id comes either from the "ID" extra, with an
 * optional "PREFERENCE_ID" used only for analytics, or from the "id" query parameter of a URI; a
 * zero or unreadable id closes the page. initViewsAndEvents hides the toolbar, installs the hint
 * list adapter and calls getPageData, whose response is kept in detail and drawn by renderPage.
 * The master, buy and phone handlers read detail and do nothing until it has loaded, while share
 * and cart work at any time. Share fetches its parameters with a request of its own.
 */
package com.torrivel.yipai.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.library.widgets.SquareImageView;
import com.torrivel.order.ui.OrderConfirmActivity;
import com.torrivel.payshare.ShareParam;
import com.torrivel.payshare.ui.ShareBoard;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.ProductDetail;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ProductDetailActivityV2 extends BaseToolbarActivity {

    @Bind(R.id.product_price)
    TextView productPrice;
    @Bind(R.id.bottom)
    RelativeLayout bottom;
    @Bind(R.id.product_cover)
    SquareImageView productCover;
    @Bind(R.id.product_name)
    TextView productName;
    @Bind(R.id.product_price_tag)
    TextView productPriceTag;
    @Bind(R.id.master_label)
    TextView masterLabel;
    @Bind(R.id.master_logo)
    SquareImageView masterLogo;
    @Bind(R.id.master_name)
    TextView masterName;
    @Bind(R.id.master_brand)
    TextView masterBrand;
    @Bind(R.id.buy_btn)
    TextView buyBtn;
    @Bind(R.id.product_desc)
    WebView productDesc;
    @Bind(R.id.service_phone)
    TextView servicePhone;
    @Bind(R.id.hint_list)
    NoScrollListView hintList;

    /**
     * Product id sent in the info request and the share request, and passed to the order page as
     * its SKU id.
     */
    private int productId;
    /**
     * Preference id from the extras, 0 when absent; it is only reported as topic_id in the view
     * event.
     */
    private int originId;
    private BasicAdapter<ProductDetail.Hint> adapter;
    /**
     * Null until the info request succeeds; the handlers use that to tell whether the page has
     * loaded.
     */
    private ProductDetail detail;

    @Override
    protected void getBundleExtras(Bundle extras)
    {
        // getInt returns 0 for a missing "ID", so an intent without it ends at the finish() below.
        productId = extras.getInt("ID");
        if (extras.containsKey("PREFERENCE_ID"))
            originId = extras.getInt("PREFERENCE_ID");
        else
            originId = 0;
        // finish() does not return from this method; it only asks for the activity to close.
        if (productId == 0)
            finish();
    }

    @Override
    protected void getUriData(Uri uri)
    {
        super.getUriData(uri);
        // A missing or non-numeric "id" query parameter closes the page.
        try {
            productId = Integer.parseInt(uri.getQueryParameter("id"));
        } catch (NumberFormatException e) {
            finish();
        }
    }

    @Override
    protected void initViewsAndEvents()
    {
        mToolbar.setVisibility(View.GONE);
        ButterKnife.findById(this,R.id.toolbar_sep_line).setVisibility(View.GONE);

        // Each hint row is one text: the key plus ": " in title_black, then a space and the value
        // in grey. For example, key "Size" and value "L" give "Size:  L", with two spaces between.
        adapter = new BasicAdapter<ProductDetail.Hint>(this, R.layout.item_comment){
            @Override
            protected void render(ViewHolder holder, ProductDetail.Hint item, int position)
            {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString  spanText = new SpannableString(item.key+": ");
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps each colour on its own piece when the two pieces
                // are joined in builder.
                spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.title_black)),
                        0, spanText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spanText);

                spanText = new SpannableString(" "+item.value);
                spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.grey_9fa0a0)),
                        0, spanText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spanText);
                holder.setText(R.id.commentTv,builder);
            }
        };
        hintList.setAdapter(adapter);

        // The request starts only after the adapter is set, because renderPage fills that adapter.
        getPageData();
    }

    @OnClick(R.id.master_logo)
    void master(){
        if (detail == null) return;
        Bundle bundle = new Bundle();
        // Without a master the picture is hidden, so it is not tapped.
        bundle.putInt("KEY_USER_ID",detail.master.id);
        go(MasterDetailActivityV2.class,bundle);
    }

    @OnClick(R.id.btn_back)
    void back(){
        finish();
    }

    @OnClick(R.id.btn_share)
    void share(){
        // Asks for share parameters by productId and the "preferenceGood" type. A failure and an
        // empty answer both end in the same toast and show no board.
        ApiClient.getInst().shareParams(productId, "preferenceGood",new GsonRespCallback<ShareParam>() {
            @Override
            protected void onFail(Request request, IOException e)
            {
                showToast("分享失败");
            }

            @Override
            public void onResp(BaseResp<ShareParam> resp)
            {
                if (resp != null && resp.data != null) {
                    showBoard(resp.data);
                } else {
                    showToast("分享失败");
                }
            }
        });
    }

    /**
     * Hides the loading indicator, then shows the share board anchored to the bottom of the
     * window's decor view with no offset.
     */
    public void showBoard(ShareParam param) {
        hideLoading();
        ShareBoard mShareBoard = new ShareBoard(this, param);
        mShareBoard.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.buy_btn)
    void buy(){
        // Nothing happens, with no feedback, before the page data has loaded, when the user is not
        // logged in or when stock is 0.
        if (detail != null && App.getCurrentUser(this) != null &&
                detail.availableStock != 0){
            Bundle bundle = new Bundle();
            // The product id is passed as the SKU id, and the logged-in user's phone goes along
            // with it.
            bundle.putInt("PRODUCT_SKU_ID", productId);
            bundle.putString("USER_PHONE", App.getCurrentUser().getPhone());
            go(OrderConfirmActivity.class, bundle);
        }
    }

    @OnClick(R.id.btn_cart)
    void openCart(){
        // Opens the cart without checking login or whether the data has loaded.
        go(ShoppingCartActivity.class);
    }

    @OnClick(R.id.service_phone)
    void contect(){
        if (detail == null) return;
        Intent intent = new Intent();
        // Opens the dialer with the number, which needs no call-phone permission.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + detail.telephone));
        startActivity(intent);
    }

    private void getPageData() {
        // The info call posts act, group and id as parameters to a fixed URL; id is productId as
        // text, for example "42".
        RequestEntity entity = new RequestEntity();
        entity.setUrl("https://api.shop.example");
        Map<String,String> params = new HashMap<>();
        params.put("act","preferenceGood_getInfo");
        params.put("group","preference");
        params.put("id",productId+"");
        entity.setData(params);
        // A failed request, a null response or one without data shows a toast and closes the page.
        HttpClient.getInst().post(entity, new com.torrivel.lib.http.GsonRespCallback<DataResp<ProductDetail>>() {
            @Override
            protected void onFail(okhttp3.Request request, Exception e) {
                showToast("加载失败");
                finish();
            }

            @Override
            public void onResp(DataResp<ProductDetail> resp)
            {
                if (null == resp || null == resp.data) {
                    showToast("加载失败");
                    finish();
                    return;
                }
                // A page already left is not drawn.
                if (isFinishing()) return;
                // detail is set before renderPage, which reads it without null checks.
                detail = resp.data;
                renderPage();
            }
        });
    }

    private void renderPage() {
        // Analytics come first: a "product_view" event with the product id, originId as topic_id,
        // the product name and the user id, or "0" when nobody is logged in.
        HashMap<String,String> map = new HashMap<>();
        map.put("target_id",""+productId);
        map.put("topic_id",""+originId);
        map.put("name",detail.name);
        if (App.getCurrentUser() != null) {
            map.put("uid",""+App.getCurrentUser().getId());
        } else
            map.put("uid","0");
        MobclickAgent.onEvent(mContext,"product_view",map);
        Glide.with(this).load(detail.cover).into(productCover);
        productName.setText(detail.name);
        // Both price views get the same text; for example, a price of 99 gives "¥99".
        productPrice.setText("¥" + detail.price);
        productPriceTag.setText("¥" + detail.price);

        // desc is loaded as UTF-8 HTML text rather than from a URL; with a null base URL the
        // WebView uses its default about:blank origin.
        productDesc.loadDataWithBaseURL(null, detail.desc, "text/html", "UTF-8", null);

        // The list is cleared first so a repeated render does not stack hints; a null or empty
        // hints list leaves it empty.
        adapter.getDataList().clear();
        if (detail.hints != null && detail.hints.size() != 0) {
            adapter.getDataList().addAll(detail.hints);
        }
        adapter.notifyDataSetChanged();
        // The four master views are shown or hidden together; a master without a logo is treated
        // the same as no master.
        if (detail.master != null && !StringUtils.isEmpty(detail.master.logo)) {
            masterLogo.setVisibility(View.VISIBLE);
            masterName.setVisibility(View.VISIBLE);
            masterBrand.setVisibility(View.VISIBLE);
            masterLabel.setVisibility(View.VISIBLE);
            Glide.with(this).load(detail.master.logo).into(masterLogo);
            masterName.setText(detail.master.nickname);
            masterBrand.setText(detail.master.brandName);
        } else {
            masterLabel.setVisibility(View.GONE);
            masterLogo.setVisibility(View.GONE);
            masterName.setVisibility(View.GONE);
            masterBrand.setVisibility(View.GONE);
        }
        servicePhone.setText(detail.telephone);

        // Only stock 0 switches the button label to the sold-out text, and buy() checks the same
        // value.
        if (detail.availableStock == 0) {
            buyBtn.setText("已售罄");
        }
        //请让WebView失去焦点
        productCover.setFocusable(true);
        productCover.setFocusableInTouchMode(true);
        productCover.requestFocus(); //获取焦点
    }

    @Override
    protected int getContentViewLayoutID()
    {
        // Layout whose ids the view binder looks up.
        return R.layout.activity_product_detail_v2;
    }

    /**
     * Both toolbar home options are off; the toolbar is hidden in initViewsAndEvents, and btn_back
     * closes the page instead.
     */
    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

}

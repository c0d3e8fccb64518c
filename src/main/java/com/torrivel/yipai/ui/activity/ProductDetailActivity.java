/*
 * Shows one product: its picture banner, name, price, shipping address, HTML description, optional
 * master, favorite state and order and share buttons. The product id comes from the "ID" extra or
 * the URI's "id" parameter. initViewsAndEvents stops at the -1 sentinel, otherwise it creates the
 * presenter and starts loading. The presenter reports back through the ProductDetailView
 * callbacks: render fills every view and stores detail. Later actions such as ordering and
 * favoriting go through the presenter, and the callbacks swap button states. detail stays null
 * until render runs, and the banner clicks, goIntro and showToast read it.
 */
package com.torrivel.yipai.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.order.data.OrderListResp;
import com.torrivel.order.data.OrderModel;
import com.torrivel.order.ui.OrderPayActivity;
import com.torrivel.payshare.ShareParam;
import com.torrivel.payshare.ui.ShareBoard;
import com.torrivel.yipai.App;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.ProductDetailEntity;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.event.Events;
import com.torrivel.yipai.presenter.ProdcutDetailPresenter;
import com.torrivel.yipai.view.ProductDetailView;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class ProductDetailActivity extends BaseToolbarActivity implements ProductDetailView {


    /**
     * Filled by the view binder's bind and cleared by its unbind.
     */
    @Bind(R.id.prod_price) TextView prodPrice;
    @Bind(R.id.banner) ConvenientBanner banner;
    @Bind(R.id.prod_name) TextView prodName;
    @Bind(R.id.prod_desc) WebView prodDesc;
    @Bind(R.id.master_name) TextView masterName;
    @Bind(R.id.avatar_img) ImageView avatar_img;
    @Bind(R.id.address_text) TextView address_text;
    @Bind(R.id.master_info_wrap)
    LinearLayout master_info_wrap;
    @Bind(R.id.btn_not_collect)
    ImageButton btnNotCollect;
    @Bind(R.id.btn_has_collect)
    ImageButton btnHasCollect;
    @Bind(R.id.btn_order)
    TextView btnOrder;

    /**
     * -1 means no usable id; initViewsAndEvents closes the screen on it.
     */
    private int productId = -1;

    /**
     * Set in render; read later by the banner click handler, goIntro and showToast.
     */
    private ProductDetailEntity detail;

    /**
     * Created in initViewsAndEvents only after a valid id is found.
     */
    ProdcutDetailPresenter presenter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 when "ID" is absent, so that case does not hit the -1 sentinel.
        this.productId = extras.getInt("ID");
    }

    @Override
    protected void getUriData(Uri uri) {
        super.getUriData(uri);
        String idStr = uri.getQueryParameter("id");
        // A missing or non-numeric "id" query parameter leaves productId at -1.
        try {
            this.productId = Integer.parseInt(idStr);
        } catch (NumberFormatException e) {
            this.productId = -1;
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // Returns before the presenter or any view is set up.
        if(productId == -1) {
            // error
            this.finish();
            return;
        }
        // The toolbar and its separator line are hidden; back and share come from the layout's own
        // buttons.
        mToolbar.setVisibility(View.GONE);
        findViewById(R.id.toolbar_sep_line).setVisibility(View.GONE);
        presenter = new ProdcutDetailPresenter(this, this, productId);
        // Width and height are both the screen width, so a 1080 px wide screen gives a 1080 x 1080
        // banner.
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth);
        banner.setLayoutParams(bannerParams);
        // The loading indicator is posted on rootView to appear 100 ms later, after loadData below
        // has been started.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoading(null, false);
            }
        }, 100);
        presenter.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_product_detail;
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
    public void render(ProductDetailEntity data) {
        hideLoading();

        // Each banner page is built by a new BannerHolderView from one URL in data.proimg, with a
        // two-state page indicator centered horizontally.
        banner.setPages(new CBViewHolderCreator<BannerHolderView>() {
                            @Override
                            public BannerHolderView createHolder() {
                                return new BannerHolderView();
                            }
                        }, data.proimg)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Stored here so later clicks read the current product.
        this.detail = data;

        setTitle(detail.pro.name);
        // Exactly one of the two favorite buttons is visible, matching the product's favored flag.
        if(detail.pro.isFavored()) {
            this.btnHasCollect.setVisibility(View.VISIBLE);
            this.btnNotCollect.setVisibility(View.GONE);
        } else {
            this.btnNotCollect.setVisibility(View.VISIBLE);
            this.btnHasCollect.setVisibility(View.GONE);
        }
        this.prodName.setText(detail.pro.name);
        // Prefixes the price with the yuan sign, so a price of 128 shows as ¥128.
        this.prodPrice.setText(String.format("¥%s", detail.pro.price));
        // Without a master the whole master block is hidden, and its name and avatar are left
        // unset.
        if(data.promaster != null) {
            this.masterName.setText(data.promaster.name);
            Glide.with(this).load(data.promaster.photo).into(this.avatar_img);
        } else {
            this.master_info_wrap.setVisibility(View.GONE);
        }
        this.address_text.setText(String.format("发货地: %s", detail.pro.shipping_address));
        this.prodPrice.setText(String.format("¥%s", data.pro.price));
        // The description HTML is loaded with a null base URL and UTF-8 encoding.
        this.prodDesc.loadDataWithBaseURL(null, getProdDesc(data), "text/html", "UTF-8", null);

        // Zero stock disables ordering; any other count leaves the button as it is here.
        if(detail.pro.availablenum == 0) {
            this.btnOrder.setEnabled(false);
        }
    }

    /**
     * Builds the description HTML. A style rule stretches every image to full width, and an
     * optional attribute list is floated two per row. With attributes A=1 and B=2, both items sit
     * side by side at 50% width. The product description follows in a div. Keys, values and
     * description are inserted into the markup as they are.
     */
    private String getProdDesc(ProductDetailEntity data) {
        StringBuilder sb = new StringBuilder();
        sb.append("<style type=\"text/css\">img {width:100%;} </style>");
        // A null or empty attribute list omits the list element entirely.
        if(data.proattr != null  && data.proattr.size() > 0) {
            sb.append("<ul style=\"padding-left: 0;margin-top: 0;margin-bottom: 15px;list-style: none;border:none;overflow: hidden; border-bottom:1px solid #eee; padding-bottom:5px; background-color: #fff !important;\">");
            for(ProductDetailEntity.ProAttr attr : data.proattr) {
                sb.append("<li style=\"float:left;width: 50%;height:25px;line-height:25px;overflow:hidden\"><span style=\"color:#707070\">")
                        .append(attr.attrkey).append(": </span>")
                        .append("<span style=\"color:#707070\">").append(attr.attrvalue).append("</span>")
                        .append("</li>");
            }
            sb.append("</ul>");
        }

        sb.append("<div style=\"color:#707070;line-height:25px\">").append(data.pro.description).append("</div>");
        return sb.toString();
    }

    /**
     * The back button closes the screen.
     */
    @OnClick(R.id.btn_back) void back() {
        this.finish();
    }

    /**
     * Nothing happens when no user is logged in. Otherwise the button stays disabled until
     * showOrder or any showToast enables it again.
     */
    @OnClick(R.id.btn_order) void order() {
        UserResp user = App.getCurrentUser(this);
        if(user != null) {
            showLoading();
            btnOrder.setEnabled(false);
            presenter.order();
        }
    }

    /* ProductDetailView */
    @Override
    public void showOrder(OrderModel orderModel) {
        // On success the button is enabled again, and goAndFinish opens the pay page and closes
        // this screen.
        hideLoading();
        btnOrder.setEnabled(true);
        final Bundle bundle = new Bundle();
        // The pay page reads an OrderListResp under "ORDER_INFO" and takes only its number; this screen closes.
        OrderListResp order = new OrderListResp();
        order.orderId = orderModel.orderId;
        bundle.putSerializable("ORDER_INFO", order);
        // The current user's phone is passed to the pay page as "USER_PHONE".
        bundle.putString("USER_PHONE", App.getCurrentUser().getPhone());
        goAndFinish(OrderPayActivity.class, bundle);
    }

    @Override
    public void cancelFavorSuss() {
        // Only cancelling a favorite is posted on the EventBus; favorSuss posts nothing.
        showToast("取消收藏成功");
        EventBus.getDefault().post(Events.ProductEvent.COLLECT_CANCELED);
        btnHasCollect.setVisibility(View.GONE);
        btnNotCollect.setVisibility(View.VISIBLE);
    }

    @Override
    public void favorSuss() {
        // Also runs through the overridden showToast, so the order button's enabled state is
        // re-evaluated.
        showToast("收藏成功");
        btnHasCollect.setVisibility(View.VISIBLE);
        btnNotCollect.setVisibility(View.GONE);
    }

    /**
     * Every toast also re-enables the order button unless the product has no stock, so presenter
     * error messages shown through showToast undo the disable in order().
     */
    @Override
    public void showToast(String msg) {
        super.showToast(msg);
        // A null detail enables the button. With detail set, it is enabled unless availablenum is
        // 0; for example, 3 gives enabled and 0 gives disabled.
        btnOrder.setEnabled(detail == null || detail.pro.availablenum != 0);
    }

    /**
     * An inner class so it can use the activity for Glide and navigation. createView makes the
     * page's ImageView, and UpdateUI loads a URL into it and makes it open the photo viewer.
     */
    class BannerHolderView implements Holder<String> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // Kept in a field because UpdateUI, which runs after createView, draws into it.
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, final String url) {
            // Glide is bound to the activity, so the load follows the activity's lifecycle.
            Glide.with(ProductDetailActivity.this).load(url).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // Passes the whole detail.proimg list, not just this URL; position 2 opens the
                    // viewer on the third picture.
                    bundle.putStringArrayList("IMAGE_URL_LIST", detail.proimg);
                    bundle.putInt("POSITION", position);
                    go(CommonPhotoViewActivity.class, bundle);
                }
            });
        }
    }

    /**
     * Reads detail.promaster, so it depends on render having stored a product with a master.
     */
    @OnClick(R.id.intro_btn) void goIntro() {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", getMasterIntro(detail));
        bundle.putString("WEB_PAGE_TITLE", detail.promaster.name);
        go(WebPageActivity.class, bundle);
    }

    /**
     * Builds the master's intro as HTML. An awards heading and a square-bullet list follow only
     * when awards is non-null and non-empty.
     */
    private String getMasterIntro(ProductDetailEntity detail) {
        StringBuilder sb = new StringBuilder();
        sb.append("<div>").append("<p style=\"display: inline; color:#707070\">").append(detail.promaster.intro).append("</div>");
        if(detail.promaster.awards != null && detail.promaster.awards.size() > 0) {
            sb.append("<h4 style=\"color: #cca24f;\">获奖经历：</h4><ul style=\"color:#707070;list-style-type: square\">");
            for(String award : detail.promaster.awards) {
                sb.append("<li style=\"line-height:25px;\"><span>").append(award).append("</span></li>");
            }
            sb.append("</ul>");
        }
        return sb.toString();
    }

    @OnClick(R.id.btn_not_collect) void collect() {
        // Not logged in: open login with request code CODE_LOGIN instead of favoriting.
        if(App.getCurrentUser() == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_LOGOUT", 1);
            goForResult(LoginActivity.class,
                    bundle,
                    Constants.RequestCode.CODE_LOGIN);
            return;
        }
        // A logged-in user's favorite request goes to the presenter, which reports success through
        // favorSuss.
        presenter.collect();
    }

    /**
     * No login check is made here; success comes back through cancelFavorSuss.
     */
    @OnClick(R.id.btn_has_collect) void cancelCollect() {
        presenter.collectCancel();
    }

    @OnClick(R.id.btn_share)
    void onShareClick(final ImageButton button) {
        // isFastClick drops rapid repeat taps. Otherwise the button stays disabled, with loading
        // shown, until one of the callbacks below runs.
        if(!CustomUtils.isFastClick()) {
            button.setEnabled(false);
            showLoading();
            // Requests share parameters for this product with the type "mall".
            ApiClient.getInst().shareParams(productId, "mall", new GsonRespCallback<ShareParam>() {
                @Override
                protected void onFail(Request request, IOException e) {
                    showToast("分享失败");
                    button.setEnabled(true);
                    hideLoading();
                }

                @Override
                public void onResp(BaseResp<ShareParam> resp) {
                    hideLoading();
                    button.setEnabled(true);
                    // A null response or null data is treated as a failure.
                    if(resp != null && resp.data != null) {
                        showShareBoard(resp.data);
                    } else {
                        showToast("分享失败");
                    }
                }
            });
        }
    }

    private void showShareBoard(ShareParam shareParam) {
        // The share board is shown centered over the window's root view.
        ShareBoard board = new ShareBoard(this, shareParam);
        board.showAtLocation(this.getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);

    }
}

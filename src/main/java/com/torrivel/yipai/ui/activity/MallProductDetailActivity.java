/*
 * Shows one mall product and lets a signed-in user pick a SKU, set a quantity, add it to the cart
 * or go on to order confirmation. The id arrives through intent extras or a deep link, then
 * getPageData fetches the detail and renderPage fills the screen and seeds the shared state:
 * detail, selectedSku, buyProductNum and buyProductPrice. itemClick changes that state on a SKU
 * tap, onClick steps quantity and price, and buy and addCart read it to build their requests.
 * Signed-in users get the cart badge fetched at start and again after each successful add.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.NoScrollGridView;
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
import com.torrivel.yipai.biz.v2.resp.CartCountResp;
import com.torrivel.yipai.biz.v2.resp.ProductDetail;
import com.torrivel.yipai.event.Events;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MallProductDetailActivity extends BaseToolbarActivity {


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
     * Id sent with the detail request; also the SKU id used when no SKU is chosen, and the id
     * matched against the SKU list to preselect one.
     */
    private int productId;
    /**
     * Null until the detail request answers; set in getPageData's success callback.
     */
    private ProductDetail detail;
    /**
     * Feeds hintList with the key/value rows from detail.hints.
     */
    private BasicAdapter<ProductDetail.Hint> adapter;
    @Bind(R.id.sku_list)
    NoScrollGridView skuList;
    @Bind(R.id.sku_part)
    LinearLayout skuPart;

    private BasicAdapter<ProductDetail.Sku> skuAdapter;
    /**
     * Null when the product has one or no SKU, or when no SKU id equals productId and none has
     * been tapped; then stock and unit price come from detail itself.
     */
    private ProductDetail.Sku selectedSku;
    /**
     * Sent as topic_id in the product view analytics event; 0 when the extra is absent.
     */
    private int originId;
    @Bind(R.id.buy_num)
    TextView buyNum;
    @Bind(R.id.cart_count)
    TextView cartCount;
    @Bind(R.id.master_part)
    RelativeLayout masterPart;
    /**
     * Running total of unit price times quantity, kept by adding or subtracting one unit price per
     * step: unit 12.5 at quantity 1, then two taps on add, gives 37.5.
     */
    private double buyProductPrice;
    /**
     * Quantity to buy; set to 1 by renderPage and by every SKU tap, lowered by onClick no further
     * than 1, raised only while below stock, and sent with both cart and order requests.
     */
    private int buyProductNum;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getInt yields 0 when the key is missing, so an absent ID reaches the finish check below.
        productId = extras.getInt("ID");
        if (extras.containsKey("PREFERENCE_ID")) {
            originId = extras.getInt("PREFERENCE_ID");
        } else {
            originId = 0;
        }


        if (productId == 0) {
            finish();
        }
    }

    @Override
    protected void getUriData(Uri data) {
        // Runs the base handling first, then reads the product id from the link's query.
        super.getUriData(data);
        // Deep-link path. A missing or non-numeric "id" query parameter closes the page.
        try {
            productId = Integer.parseInt(data.getQueryParameter("id"));
        } catch (NumberFormatException e) {
            finish();
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // The page has its own back and share buttons, so the shared toolbar and its separator
        // line are hidden.
        mToolbar.setVisibility(View.GONE);
        ButterKnife.findById(this, R.id.toolbar_sep_line).setVisibility(View.GONE);
        adapter = new BasicAdapter<ProductDetail.Hint>(this, R.layout.item_comment) {
            @Override
            protected void render(ViewHolder holder, ProductDetail.Hint item, int position) {
                // Builds key and value as one styled text, key in title black and value in grey;
                // key Size and value L give "Size:  L" with two spaces, since the key part ends
                // with a space and the value part starts with one.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString name = new SpannableString(item.key + ": ");
                name.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.title_black)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(name);
                SpannableString value = new SpannableString(" " + item.value);
                value.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.grey_9fa0a0)), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(value);
                holder.setText(R.id.commentTv, builder);
            }
        };
        hintList.setAdapter(adapter);
        skuAdapter = new BasicAdapter<ProductDetail.Sku>(this, R.layout.item_product_sku) {
            @Override
            protected void render(ViewHolder holder, ProductDetail.Sku item, int position) {
                holder.setText(R.id.sku_name, item.name);
                // selectedSku is only set when a SKU list is shown, and this adapter only gets
                // rows in that case. If no row id matches productId, selectedSku stays null here
                // and no row is highlighted.
                if (selectedSku != null && item.id == selectedSku.id) {
                    holder.setBackgroundImage(R.id.sku_name, R.drawable.green_border_full);
                    holder.setTextColor(R.id.sku_name, R.color.tag_green);

                } else {
                    // This branch resets rows that were highlighted before a different SKU was
                    // picked.
                    holder.setBackgroundImage(R.id.sku_name, R.drawable.border_full);
                    holder.setTextColor(R.id.sku_name, R.color.shallow_cell_border);
                }
            }
        };
        skuList.setAdapter(skuAdapter);
        // Guests never see the cart badge; for signed-in users the count request is sent before
        // the detail request.
        if (App.getCurrentUser() != null) {
            cartCount.setVisibility(View.VISIBLE);
            getCartCount();
        } else {
            cartCount.setVisibility(View.GONE);
        }
        getPageData();
    }

    @OnClick(R.id.master_logo)
    void master() {
        // Returns until detail has loaded, since the seller id comes from detail.master.
        if (detail == null) return;
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_USER_ID", detail.master.id);
        go(MasterDetailActivityV2.class, bundle);
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.btn_share)
    void share() {
        // Asks the server for share parameters of this product with type "good"; a failed request
        // or empty data shows a failure toast, otherwise showBoard opens the share panel.
        ApiClient.getInst().shareParams(productId, "good", new GsonRespCallback<ShareParam>() {
            @Override
            protected void onFail(Request request, IOException e) {
                MallProductDetailActivity.this.showToast("分享失败");
            }

            @Override
            public void onResp(BaseResp<ShareParam> baseResp) {
                if (baseResp == null || baseResp.data == null) {
                    MallProductDetailActivity.this.showToast("分享失败");
                } else {
                    MallProductDetailActivity.this.showBoard(baseResp.data);
                }
            }
        });
    }

    public void showBoard(ShareParam param) {
        // Hides the loading indicator before the board opens at the bottom edge of the window.
        hideLoading();
        ShareBoard board = new ShareBoard(this, param);
        //显示窗口
        board.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.price_part)
    void buy() {
        // Needs loaded detail and a signed-in user; getCurrentUser here takes the activity as an
        // argument, unlike the no-argument form used for the phone below.
        if (detail != null && App.getCurrentUser(this) != null) {
            // Sold out when the chosen SKU has zero stock, or when no SKU is chosen and the
            // product has zero stock. Otherwise the product id stands in for a SKU id when no SKU
            // is chosen.
            if (selectedSku == null ? detail.availableStock == 0 : selectedSku.availableStock == 0) {
                showToast("此商品已售罄");
            } else {
                Bundle bundle = new Bundle();
                if (selectedSku == null) {
                    // Without a SKU the product id and bare name go to order confirmation; with
                    // one, the SKU id and name joined by a dash, such as Tea-500g.
                    bundle.putInt("PRODUCT_SKU_ID", productId);
                    bundle.putString("PRODUCT_NAME", detail.name);
                } else {
                    bundle.putInt("PRODUCT_SKU_ID", selectedSku.id);
                    bundle.putString("PRODUCT_NAME", detail.name + "-" + selectedSku.name);
                }
                // The quantity chosen with the plus and minus buttons is passed along; the price
                // total is not.
                bundle.putInt("PRODUCT_NUM", buyProductNum);
                bundle.putString("USER_PHONE", App.getCurrentUser().getPhone());
                go(OrderConfirmActivity.class, bundle);
            }

        }
    }

    @OnItemClick(R.id.sku_list)
    void itemClick(int position) {
        // getItem may give null, which is ignored; a real SKU replaces the selection, resets
        // quantity to 1 and the total to its unit price, and redraws the grid so the highlight
        // moves.
        ProductDetail.Sku item = skuAdapter.getItem(position);
        if (item != null) {
            selectedSku = item;
            Glide.with(this).load(selectedSku.cover).into(productCover);
            buyProductNum = 1;
            buyNum.setText("1");
            buyProductPrice = selectedSku.price;
            // Plain concatenation of the double, so 12.5 shows as ¥12.5, while the quantity
            // buttons format with two decimals as ¥12.50.
            productPrice.setText("¥" + selectedSku.price);
            skuAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.btn_cart)
    void openCart() {
        // Opens the cart without checking sign-in.
        go(ShoppingCartActivity.class);

    }

    @OnClick(R.id.service_phone)
    void contect() {
        // Returns until detail has loaded; then opens the dialer prefilled with a tel: URI of
        // detail.telephone, leaving the call itself to the user.
        if (detail == null) return;
        Intent intent = new Intent();
        //用Intent打开拨号盘，无需拨打电话的权限
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + detail.telephone));
        startActivity(intent);
    }

    /**
     * Fetches the product detail. On a request failure, or an answer without data, the page
     * closes. Handlers that read detail (buy, call, quantity, master) do nothing before it loads.
     */
    private void getPageData() {
        // Posts act, group and the product id as request parameters.
        RequestEntity entity = new RequestEntity();
        entity.setUrl("https://api.shop.example");
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mall_getMallGoodInfo");
        params.put("group", "mall");
        params.put("id", "" + productId);
        entity.setData(params);
        HttpClient.getInst().post(entity, new com.torrivel.lib.http.GsonRespCallback<DataResp<ProductDetail>>() {

            @Override
            protected void onFail(okhttp3.Request request, Exception e) {
                showToast("加载失败");
                finish();
            }

            @Override
            public void onResp(DataResp<ProductDetail> baseResp) {
                if (baseResp == null || baseResp.data == null) {
                    showToast("加载失败");
                    finish();
                    return;
                }
                // detail must be set before renderPage, which reads it throughout.
                detail = baseResp.data;
                renderPage();
            }
        });
    }

    private void renderPage() {
        // Logs a product view event with product id, origin id, name and user id, using 0 as the
        // uid for guests.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("target_id", "" + productId);
        map.put("topic_id", "" + originId);
        map.put("name", detail.name);
        if (App.getCurrentUser() != null) {
            map.put("uid", "" + App.getCurrentUser().getId());
        } else {
            map.put("uid", "0");
        }
        MobclickAgent.onEvent(mContext, "product_view", map);
        productName.setText(detail.name);
        // The description is an HTML string loaded with no base URL, so relative links or image
        // paths in it have nothing to resolve against.
        productDesc.loadDataWithBaseURL(null, detail.desc, "text/html", "UTF-8", null);
        // Clearing first keeps rows from an earlier render from piling up; a null or empty hints
        // list leaves the list empty.
        adapter.getDataList().clear();
        //提示列表
        if (detail.hints != null && detail.hints.size() != 0) {
            adapter.getDataList().addAll(detail.hints);
        }
        adapter.notifyDataSetChanged();
        //解析sku列表
        if (detail.list != null && detail.list.size() > 1) {
            skuPart.setVisibility(View.VISIBLE);
            // Preselects the SKU whose id equals productId and takes its cover and unit price; the
            // loop runs to the end, so with duplicate ids the last match wins.
            for (int i = 0; i < detail.list.size(); i++) {
                if (productId == detail.list.get(i).id) {
                    selectedSku = detail.list.get(i);
                    Glide.with(this).load(selectedSku.cover).into(productCover);
                    buyProductPrice = selectedSku.price;
                    productPrice.setText("¥" + selectedSku.price);
                }
            }

            skuAdapter.getDataList().clear();
            skuAdapter.getDataList().addAll(detail.list);
            skuAdapter.notifyDataSetChanged();
        } else {
            Glide.with(this).load(detail.cover).into(productCover);
            skuPart.setVisibility(View.GONE);
            buyProductPrice = detail.price;
            productPrice.setText("¥" + detail.price);
        }
        // Quantity starts at 1, so the shown price equals one unit price and matches
        // buyProductPrice.
        buyProductNum = 1;
        buyNum.setText("" + buyProductNum);
        // The seller block is hidden without a seller or with an empty logo; inside it the brand
        // line is hidden when the brand name is empty.
        if (detail.master == null || StringUtils.isEmpty(detail.master.logo)) {
            masterPart.setVisibility(View.GONE);
        } else {
            masterPart.setVisibility(View.VISIBLE);
            Glide.with(this).load(detail.master.logo).into(masterLogo);
            masterName.setText(detail.master.nickname);
            if (StringUtils.isEmpty(detail.master.brandName)) {
                masterBrand.setVisibility(View.GONE);
            } else {
                masterBrand.setText(detail.master.brandName);

            }
        }
        servicePhone.setText(detail.telephone);
        // Only relabels the add-to-cart button; the stock check at tap time is what blocks the
        // add.
        if (detail.availableStock == 0) {
            buyBtn.setText("已售罄");
        }
        //焦点
        productCover.setFocusable(true);
        productCover.setFocusableInTouchMode(true);
        productCover.requestFocus();

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mall_product_detail;
    }

    /**
     * No up arrow or home button is wanted, since the toolbar is hidden.
     */
    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    /**
     * Returns until detail has loaded, then handles by view id the plus and minus buttons and the
     * add-to-cart button; price_part's action lives in buy, which its listener runs first.
     */
    @OnClick({R.id.buyNum_add_btn, R.id.buyNum_reduce_btn, R.id.buy_btn, R.id.price_part})
    public void onClick(View view) {
        if (detail == null) return;
        switch (view.getId()) {
            //加购买数量
            case R.id.buyNum_add_btn:
                // The limit is the product's stock without a SKU and the chosen SKU's stock with
                // one: stock 3 at quantity 3 shows a toast instead of adding a fourth item.
                if (selectedSku == null) {
                    if (buyProductNum >= detail.availableStock) {
                        showToast("已超过可购数量");
                    } else {
                        buyProductNum += 1;
                        buyProductPrice += detail.price;
                        buyNum.setText(String.format("%d", buyProductNum));
                        // Without a SKU the label gains a total prefix and two decimals: unit 9.9
                        // at quantity 2 shows ¥19.80 after the prefix.
                        productPrice.setText(String.format("合计：¥%.2f", buyProductPrice));

                    }
                } else {
                    if (buyProductNum >= selectedSku.availableStock) {
                        showToast("已超过可购数量");
                    } else {
                        buyProductNum += 1;
                        buyProductPrice += selectedSku.price;
                        buyNum.setText(String.format("%d", buyProductNum));
                        productPrice.setText(String.format("¥%.2f", buyProductPrice));
                    }
                }
                break;
            //减购买数量
            case R.id.buyNum_reduce_btn:
                // Quantity never goes below 1; each step down removes the same unit price the
                // matching step up added.
                if (buyProductNum == 1) {
                    showToast("最少购买一件");
                } else {
                    buyProductNum -= 1;
                    if (selectedSku == null) {
                        buyProductPrice -= detail.price;
                    } else {
                        buyProductPrice -= selectedSku.price;
                    }
                    buyNum.setText(String.format("%d", buyProductNum));
                    productPrice.setText(String.format("¥%.2f", buyProductPrice));
                }
                break;
            case R.id.buy_btn:
                // Adding to the cart needs a signed-in user and stock above 0, checked on the
                // chosen SKU if any, else on the product.
                if (App.getCurrentUser(this) != null) {
                    if (selectedSku == null) {
                        if (detail.availableStock > 0) {
                            addCart(productId);
                        } else {
                            showToast("此商品已无库存咯，换个试试吧");
                        }
                    } else {
                        if (selectedSku.availableStock > 0) {
                            addCart(selectedSku.id);
                        } else {
                            showToast("此商品已无库存咯，换个试试吧");
                        }
                    }

                }

                break;
            case R.id.price_part:

                break;
        }
    }

    /**
     * Sends the given SKU id, which is the product id when no SKU is chosen, with the current
     * quantity as count.
     */
    private void addCart(int skuId) {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("https://api.shop.example");
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "car_add");
        params.put("skuid", "" + skuId);
        params.put("count", "" + buyProductNum);
        entity.setData(params);
        HttpClient.getInst().post(entity, new com.torrivel.lib.http.GsonRespCallback<DataResp>() {
            @Override
            protected void onFail(okhttp3.Request request, Exception e) {

            }

            @Override
            public void onResp(DataResp baseResp) {
                // The code is compared to 200 as the success value.
                if (baseResp == null) {
                    showToast("加入购物车失败");
                } else if (baseResp.code != 200) {
                    showToast(baseResp.message);
                } else {
                    showToast("加入购物车成功");
                    // After a successful add the badge count is fetched again and a refresh event
                    // is posted on the default EventBus for other subscribers.
                    getCartCount();
                    EventBus.getDefault().post(Events.RefreshEvent.REFRESH);
                }
            }
        });
    }


    /**
     * Requests the number of SKUs in the cart with only the act parameter and writes the count
     * into the badge; a non-200 code shows the server message instead.
     */
    private void getCartCount() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("https://api.shop.example");
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "car_carSkuCount");
        entity.setData(params);
        HttpClient.getInst().post(entity, new com.torrivel.lib.http.GsonRespCallback<DataResp<CartCountResp>>() {
            @Override
            protected void onFail(okhttp3.Request request, Exception e) {

            }

            @Override
            public void onResp(DataResp<CartCountResp> baseResp) {
                if (baseResp.code != 200) {
                    showToast(baseResp.message);
                } else {
                    cartCount.setText("" + baseResp.data.count);
                }
            }
        });
    }
}

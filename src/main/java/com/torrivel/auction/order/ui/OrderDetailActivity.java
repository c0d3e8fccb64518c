/*
 * Shows one order's details and links to its logistics, its auction item and a customer-service
 * page. onCreate binds views and click listeners and finishes if no order was passed. Otherwise it
 * fills the fields known from the passed OrderModel through renderInfo, then fetches the full
 * detail with OrderApis.orderDetail. renderDetail fills the remaining views once that response
 * arrives. mOrder serves every navigation action, while mDetail is set only after a successful
 * response.
 */
package com.torrivel.auction.order.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torrivel.auction.order.Constants;
import com.torrivel.auction.order.OrderApis;
import com.torrivel.auction.order.R;
import com.torrivel.auction.order.data.OrderDetailModel;
import com.torrivel.auction.order.data.OrderModel;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.ui.BaseActivity;
import com.torrivel.ui.activity.WebActivity;
import com.torrivel.ui.util.ImageHelper;
import com.torrivel.ui.util.UiHelper;

import okhttp3.Request;

public class OrderDetailActivity extends BaseActivity implements  View.OnClickListener{

  ImageView mOrderProdImg;
  TextView mOrderProdTitle;
  TextView mOrderTime;
  TextView mNameText;
  TextView mPhoneText;
  TextView mAddressText;
  TextView mCouponNameText;
  RelativeLayout mCouponContainer;
  TextView mOrderNo;
  TextView mTypeText;
  TextView mOrderProdPrice;
  TextView mPaidText;

  private OrderModel mOrder;
  private OrderDetailModel mDetail;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_detail);
    mOrderProdImg = (ImageView) findViewById(R.id.order_prod_img);
    mOrderProdTitle = (TextView) findViewById(R.id.order_prod_title);
    mOrderTime = (TextView) findViewById(R.id.order_time);
    mNameText = (TextView) findViewById(R.id.name_text);
    mPhoneText = (TextView) findViewById(R.id.phone_text);
    mAddressText = (TextView) findViewById(R.id.address_text);
    mCouponNameText = (TextView) findViewById(R.id.order_coupon_name_text);
    mCouponContainer = (RelativeLayout) findViewById(R.id.coupon_container);
    mOrderNo = (TextView) findViewById(R.id.order_no);
    mTypeText = (TextView) findViewById(R.id.type_text);
    mOrderProdPrice = (TextView) findViewById(R.id.order_prod_price);
    mPaidText = (TextView) findViewById(R.id.paid_text);

    // All three views route through onClick, which dispatches by view id.
    findViewById(R.id.logistic_btn).setOnClickListener(this);
    findViewById(R.id.order_info_wrapper).setOnClickListener(this);
    findViewById(R.id.service_btn).setOnClickListener(this);

    Bundle extras = getIntent().getExtras();
    if (extras == null) {
      finish();
    } else {
      // The literal "ORDER_INFO" equals Constants.Keys.ORDER_INFO, the key that goLogistic writes
      // and LogisticsActivity reads. The sender must store an OrderModel under it.
      mOrder = (OrderModel)extras.getSerializable("ORDER_INFO");
      if (mOrder == null) {
        finish();
      } else {
        renderInfo();
        getOrderInfo();
      }
    }
  }

  /**
   * Uses only the passed OrderModel, so the time, order number and price appear before the network
   * call returns. For example, price "120" is shown after the label as ¥120.
   */
  private void renderInfo() {
    mOrderTime.setText(mOrder.getCreateTime());
    mOrderNo.setText(String.format("订单编号: %s", mOrder.getOrderId()));
    mOrderProdPrice.setText(String.format("成交价: ¥%s", mOrder.getPrice()));
  }

  private void getOrderInfo() {
    showLoading();
    OrderApis.orderDetail(mOrder.getOrderId(), new GsonRespCallback<DataResp<OrderDetailModel>>() {
      @Override
      protected void onFail(Request request, Exception e) {
        showToast("加载失败");
      }

      @Override
      public void onResp(DataResp<OrderDetailModel> dataResp) {
        // A null response and null data both show the text_resp_null toast. In either case mDetail
        // keeps its previous value.
        if (dataResp == null) {
          showToast(R.string.text_resp_null);
        } else if (dataResp.data == null) {
          showToast(R.string.text_resp_null);
        } else {
          mDetail = dataResp.data;
          renderDetail();
        }
      }
    });
  }

  private void renderDetail() {
    if (mDetail != null) {
      ImageHelper.loadImage(mOrderProdImg, mDetail.imgUrl);
      mOrderProdTitle.setText(mDetail.name);
      // Receiver, phone and address are set only when the detail carries an address. Otherwise the
      // views keep their layout defaults.
      if (mDetail.address != null) {
        mNameText.setText(mDetail.address.getReceiver());
        mPhoneText.setText(mDetail.address.getPhone());
        // Area and street address are joined with a single space, for example "A" and "B" become
        // "A B".
        mAddressText.setText(String.format("%s %s", mDetail.address.getArea(), mDetail.address.getAddress()));
      }
      // The coupon row is only ever shown here, never hidden. With an empty couponName it keeps
      // its layout visibility.
      if (!StringUtils.isEmpty(mDetail.couponName)) {
        mCouponContainer.setVisibility(View.VISIBLE);
        mCouponNameText.setText(mDetail.couponName);
      }
      mTypeText.setText(String.format("支付方式: %s", mDetail.payType));
      mPaidText.setText(String.format("实际支付: ¥%s", mDetail.payPrice));

      // The divider and logistics button are shown for every status except "paid", compared
      // ignoring case. A null status also shows them, because equalsIgnoreCase returns false for
      // null. For example, "shipped" reveals them while "PAID" does not.
      if (!Constants.OrderStatus.PAID.equalsIgnoreCase(mDetail.status)) {
        ButterKnife.findById(this, R.id.divider).setVisibility(View.VISIBLE);
        ButterKnife.findById(this, R.id.logistic_btn).setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  protected boolean isBindEvents() {
    return false;
  }

  @Override
  public void onClick(View v) {
    // Taps that UiHelper.isFastClick flags are dropped before any navigation runs.
    if (UiHelper.isFastClick()) {
      return;
    }
    int id = v.getId();
    if (id == R.id.logistic_btn) {
      goLogistic();
    } else if (id == R.id.order_info_wrapper) {
      toAuction();
    } else if (id == R.id.service_btn) {
      servicePage();
    }
  }

  void goLogistic() {
    // Passes the same OrderModel under the key LogisticsActivity reads in its onCreate.
    Bundle extras = new Bundle();
    extras.putSerializable(Constants.Keys.ORDER_INFO, mOrder);
    go(LogisticsActivity.class, extras);
  }

  void servicePage() {
    WebActivity.startWithUrl(this, "联系客服", "https://m.shop.example/Singlepage/aboutus");
  }

  private void toAuction() {
    if (mOrder != null) {
      // Builds an in-app link with the path segment "artwork" and the query id set to the order's
      // auction id. For example, auction id 305 ends in artwork?id=305. The link is then handed to
      // openWithUri.
      Uri uri = Uri.parse("yipai://com.torrivel.yipai").buildUpon().appendPath("artwork")
          .appendQueryParameter("id", "" + mOrder.getAucid()).build();
      openWithUri(uri);
    }
  }

}

/*
 * Shows one order's details. onCreate resolves the order id from the extras and closes the screen
 * when none can be found, then requests the detail. renderDetail fills the views from the reply,
 * which is kept in mDetail. renderDetail is protected so subclasses can change the view after the
 * base fields are set.
 */
package com.torrivel.order.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.order.OrderApis;
import com.torrivel.order.R;
import com.torrivel.order.data.OrderDetailModel;
import com.torrivel.order.data.OrderListResp;
import com.torrivel.ui.BaseActivity;
import com.torrivel.ui.activity.WebActivity;
import com.torrivel.ui.util.ImageHelper;

import okhttp3.Request;

/**
 * Details of one order, given as "ORDER_ID" or as an "ORDER_INFO" OrderListResp: product,
 * receiver, coupon, pay type and the amount paid.
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Protected so subclasses such as WaitPayDetailActivity can reuse the resolved id.
     */
    protected String orderId;
    /**
     * Null until the detail request succeeds; renderDetail is called only after it is set.
     */
    protected OrderDetailModel mDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setCenterTitle("订单详情");
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        orderId = extras.getString("ORDER_ID");
        OrderListResp order = (OrderListResp) extras.getSerializable("ORDER_INFO");
        // An explicit ORDER_ID takes priority; the OrderListResp is used only when that key is
        // missing.
        if (orderId == null && order != null)
            orderId = order.orderId;
        if (orderId == null) {
            finish();
            return;
        }
        // The logistics and pay buttons start hidden; a subclass may show the pay button again
        // after rendering.
        findViewById(R.id.logistic_btn).setVisibility(View.GONE);
        findViewById(R.id.btn_go_pay).setVisibility(View.GONE);
        findViewById(R.id.service_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startWithUrl(OrderDetailActivity.this, "联系客服", "https://m.shop.example/Singlepage/aboutus");
            }
        });
        // The order number is shown from the id alone, before the request returns.
        setText(R.id.order_no, String.format("订单编号: %s", orderId));
        getOrderInfo();
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    private void getOrderInfo() {
        showLoading();
        OrderApis.orderDetail(orderId, new GsonRespCallback<DataResp<OrderDetailModel>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                hideLoading();
                showToast("加载失败");
            }

            @Override
            public void onResp(DataResp<OrderDetailModel> dataResp) {
                hideLoading();
                // An empty reply leaves the views as they are and only shows a message.
                if (dataResp == null || dataResp.data == null) {
                    showToast(R.string.text_resp_null);
                } else {
                    mDetail = dataResp.data;
                    renderDetail();
                }
            }
        });
    }

    protected void renderDetail() {
        ImageHelper.loadImage((ImageView) findViewById(R.id.order_prod_img), mDetail.imgUrl);
        setText(R.id.order_prod_title, mDetail.name);
        setText(R.id.order_prod_price, String.format("¥%.2f", mDetail.price));
        setText(R.id.order_time, mDetail.createTime);
        // avoidNull wraps the status, coupon and pay type fields; the name, time and receiver are
        // set exactly as returned.
        setText(R.id.order_status, StringUtils.avoidNull(mDetail.status));
        // Without an address in the reply, the receiver views keep their layout text.
        if (mDetail.address != null) {
            setText(R.id.name_text, mDetail.address.getReceiver());
            setText(R.id.phone_text, mDetail.address.getPhone());
            setText(R.id.address_text, String.format("%s %s", mDetail.address.getArea(), mDetail.address.getAddress()));
        }
        // The coupon row is shown only when a coupon name is present.
        findViewById(R.id.coupon_container).setVisibility(StringUtils.isEmpty(mDetail.couponName) ? View.GONE : View.VISIBLE);
        setText(R.id.order_coupon_name_text, StringUtils.avoidNull(mDetail.couponName));
        setText(R.id.type_text, String.format("支付方式: %s", StringUtils.avoidNull(mDetail.payType)));
        // payPrice is formatted to two decimals; for example, 25.5 shows as 实际支付: ¥25.50.
        setText(R.id.paid_text, String.format("实际支付: ¥%.2f", mDetail.payPrice));
    }

    @Override
    protected boolean isBindEvents() {
        return false;
    }
}

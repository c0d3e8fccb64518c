/*
 * Detail screen that, after the base rendering, shows the pay button for an order whose status is
 * waitforpay and sends that order's id to PayCenterActivity.
 */
package com.torrivel.order.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrivel.order.R;
import com.torrivel.order.data.OrderListResp;

/**
 * The details of an order not paid yet, with a button that opens PayCenterActivity for it.
 */
public class WaitPayDetailActivity extends OrderDetailActivity {

    @Override
    protected void renderDetail() {
        super.renderDetail();
        // Case is ignored, so WAITFORPAY matches too; any other status leaves the button hidden as
        // the parent left it.
        if (!"waitforpay".equalsIgnoreCase(mDetail.status))
            return;
        TextView payBtn = (TextView) findViewById(R.id.btn_go_pay);
        payBtn.setText("去支付");
        payBtn.setVisibility(View.VISIBLE);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListResp order = new OrderListResp();
                // Only the id is set on the new OrderListResp, and the phone comes from this
                // screen's intent.
                order.orderId = orderId;
                Bundle bundle = new Bundle();
                bundle.putSerializable("ORDER_INFO", order);
                bundle.putString("USER_PHONE", getIntent().getStringExtra("USER_PHONE"));
                goAndFinish(PayCenterActivity.class, bundle);
            }
        });
    }
}

/*
 * Lets the user choose Alipay or WeChat Pay for one order and asks the presenter to start the
 * payment. The presenter answers through callAliSDK or callWechatSDK with the data that SDKHelper
 * passes to the chosen payment SDK, or through showError. The order id, type and price arrive as
 * string extras from the screen that opened this one. Any of the three pay result codes closes the
 * screen.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.torrivel.library.base.BaseToolbarActivity;
import com.torrivel.yipai.R;
import com.torrivel.yipai.alipay.PayResultEvent;
import com.torrivel.yipai.biz.entity.WxConfigResp;
import com.torrivel.yipai.presenter.OrderPayPresenter;
import com.torrivel.yipai.share.SDKHelper;
import com.torrivel.yipai.view.OrderPayView;

/**
 * 订单支付界面
 */
public class OrderPayActivity extends BaseToolbarActivity implements OrderPayView {

    /**
     * These values are only compared against selectedPay; any value other than PAY_WITH_ALI leads
     * pay to the WeChat calls.
     */
    public static final int PAY_WITH_ALI = 1;
    public static final int PAY_WITH_WECHAT = 2;

    @Bind(R.id.text_order_price)
    TextView textOrderPrice;
    @Bind(R.id.radio_alipay)
    RadioButton radioAlipay;
    @Bind(R.id.radio_wechat_pay)
    RadioButton radioWechatPay;
    @Bind(R.id.btn_pay)
    Button btnPay;

    /**
     * Starts as Alipay, so pay uses Alipay if neither radio button has been changed.
     */
    private int selectedPay = PAY_WITH_ALI;
    private String orderId;
    private String orderType;
    private String orderPrice;
    OrderPayPresenter presenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        orderId = extras.getString("KEY_ORDER_ID");
        orderType = extras.getString("KEY_ORDER_TYPE");
        orderPrice = extras.getString("KEY_ORDER_PRICE");
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        textOrderPrice.setText(String.format("应付金额：￥%s", orderPrice));

        presenter = new OrderPayPresenter(this, this);
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }

    @OnCheckedChanged(R.id.radio_alipay)
    void chooseAlipay(boolean checked){
        // The two radio buttons are kept exclusive by hand. Checking Alipay unchecks WeChat, whose
        // listener then gets false and does nothing, so selectedPay keeps the last checked choice.
        if(checked){
            radioWechatPay.setChecked(false);
            selectedPay = PAY_WITH_ALI;
        }
    }

    @OnCheckedChanged(R.id.radio_wechat_pay)
    void chooseWechatPay(boolean checked){
        if(checked){
            radioAlipay.setChecked(false);
            selectedPay = PAY_WITH_WECHAT;
        }
    }

    @OnClick(R.id.btn_pay)
    void pay(Button btnPay){
        // The button stays disabled while the request runs; only showError turns it back on, and a
        // pay result closes the screen instead.
        btnPay.setEnabled(false);
        if(selectedPay == PAY_WITH_ALI){
            // Only the exact type auction_order uses the auction endpoints; mall_order, null or
            // any other type goes to the mall ones.
            if("auction_order".equals(orderType)){
                presenter.auctionAlipay(orderId);
            }else{
                presenter.mallAlipay(orderId);
            }
        }else{
            if("auction_order".equals(orderType)){
                presenter.auctionWechatPay(orderId);
            }else{
                presenter.mallWechatPay(orderId);
            }
        }
    }

    /**
     * Re-enables the pay button after an error so the user can try again, possibly with the other
     * method.
     */
    @Override
    public void showError(String msg) {
        super.showError(msg);
        btnPay.setEnabled(true);
    }

    @Override
    public void callAliSDK(String param) {
        SDKHelper.alipay(this, param);
    }

    @Override
    public void callWechatSDK(WxConfigResp param) {
        SDKHelper.wechatPay(this, param);
    }

    /**
     * Codes STATUS_SUCCESS, STATUS_WAIT and STATUS_FAIL all close this screen; handling per code
     * happens in OrderDetailActivity.
     */
    public void onEvent(PayResultEvent resultEvent){
        if(resultEvent.code == PayResultEvent.STATUS_SUCCESS){
            finish();
        }else if(resultEvent.code == PayResultEvent.STATUS_WAIT){
            finish();
        }else if(resultEvent.code == PayResultEvent.STATUS_FAIL){
            finish();
        }
    }
}

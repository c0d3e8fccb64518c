/*
 * Starts payment for auction and mall orders through WeChat or Alipay. Each method asks the server
 * for the parameters of one payment, then hands them to the OrderPayView to call the matching
 * payment SDK. Any request failure is shown as its error message. The user is read once when the
 * presenter is built and is sent with both WeChat requests.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.api.MallApi;
import com.torrivel.yipai.biz.api.PayApi;
import com.torrivel.yipai.biz.entity.User;
import com.torrivel.yipai.biz.entity.WxConfigResp;
import com.torrivel.yipai.view.OrderPayView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderPayPresenter {
    private Context context;
    private OrderPayView view;
    private final PayApi api;
    private final MallApi mallApi;
    /**
     * Taken from App.getCurrentUser() at construction, so a user change after that is not seen by
     * this presenter.
     */
    private User currentUser;

    public OrderPayPresenter(Context context, OrderPayView view) {
        this.context = context;
        this.view = view;
        this.api = App.getApi(PayApi.class);
        this.mallApi = App.getApi(MallApi.class);
        this.currentUser = App.getCurrentUser();
    }


    /**
     * 竞拍商品-微信支付
     */
    public void auctionWechatPay( String orderId ) {
        // The WeChat request carries the user as well as the order id; the returned WxConfigResp
        // goes unchanged to callWechatSDK.
        api.auctionWechatPay(currentUser, orderId, new Callback<WxConfigResp>() {
            @Override
            public void success(WxConfigResp wxConfigResp, Response response) {
                view.callWechatSDK(wxConfigResp);
            }

            @Override
            public void failure(RetrofitError error) {
                view.showError(error.getMessage());
            }
        });
    }


    /**
     * 竞拍商品-支付宝支付
     */
    public void auctionAlipay( String orderId ) {
        // Alipay needs only the order id; the server replies with a single parameter string that
        // is passed straight to callAliSDK.
        api.auctionAlipay(orderId, new Callback<String>() {
            @Override
            public void success(String ailPayParam, Response response) {
                view.callAliSDK(ailPayParam);
            }

            @Override
            public void failure(RetrofitError error) {
                view.showError(error.getMessage());
            }
        });
    }



    /**
     * 商城商品-微信支付
     */
    public void mallWechatPay( String orderId ) {
        // Same flow as auctionWechatPay, but through MallApi.wechatPay for mall orders.
        mallApi.wechatPay(currentUser, orderId, new Callback<WxConfigResp>() {
            @Override
            public void success(WxConfigResp wxConfigResp, Response response) {
                view.callWechatSDK(wxConfigResp);
            }

            @Override
            public void failure(RetrofitError error) {
                view.showError(error.getMessage());
            }
        });
    }


    /**
     * 商城商品-支付宝支付
     */
    public void mallAlipay( String orderId ) {
        mallApi.alipay(orderId, new Callback<String>() {
            @Override
            public void success(String ailPayParam, Response response) {
                view.callAliSDK(ailPayParam);
            }

            @Override
            public void failure(RetrofitError error) {
                view.showError(error.getMessage());
            }
        });
    }
}

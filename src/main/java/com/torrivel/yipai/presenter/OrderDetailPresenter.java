/*
 * Binds an address to an order and fetches the user's default address, reporting each outcome to
 * an OrderDetailView. The two binding methods use separate MallApi calls but report through the
 * same bindAddress(boolean) callback. getDefaultAddress uses AuctionApi and wraps its request in
 * showLoading and hideLoading.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.api.ApiResp;
import com.torrivel.yipai.biz.api.AuctionApi;
import com.torrivel.yipai.biz.api.MallApi;
import com.torrivel.yipai.biz.entity.Address;
import com.torrivel.yipai.biz.entity.BindAddressReq;
import com.torrivel.yipai.view.OrderDetailView;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderDetailPresenter {
    private Context context;
    private OrderDetailView orderDetailView;
    private MallApi api;
    private AuctionApi auctionApi;

    public OrderDetailPresenter(Context context,OrderDetailView orderDetailView){
        this.context=context;
        this.orderDetailView=orderDetailView;
        // Two API interfaces are kept: MallApi for binding addresses and AuctionApi for the
        // default address.
        this.api = App.getApi(MallApi.class);
        this.auctionApi = App.getApi(AuctionApi.class);
    }


    public void orderAddress(Address address,String orderId) {
        // Sends the Address object itself with the order id. The JSON reply is not read; only
        // success or failure counts.
        api.bindAddress(address, orderId, new Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject, Response response) {
                orderDetailView.bindAddress(true);
            }

            @Override
            public void failure(RetrofitError error) {
                orderDetailView.bindAddress(false);
                orderDetailView.showError(error.getMessage());
            }
        });
    }

    public void mallOrderAddress(Address address,String orderId) {
        // Unlike orderAddress, the address is wrapped in a BindAddressReq before it is sent to
        // bindMallAddress.
        api.bindMallAddress(new BindAddressReq(address), orderId, new Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject, Response response) {
                orderDetailView.bindAddress(true);
            }

            @Override
            public void failure(RetrofitError error) {
                orderDetailView.bindAddress(false);
                orderDetailView.showError(error.getMessage());
            }
        });
    }


    public void getDefaultAddress(){
        orderDetailView.showLoading();
        auctionApi.getDefaultAddress(new Callback<ApiResp<Address>>() {
            @Override
            public void success(ApiResp<Address> addressApiResp, Response response) {
                orderDetailView.hideLoading();
                // Hands on the body's address with true; on failure, null and false are passed
                // instead and the error message is shown.
                orderDetailView.defaultAddress(addressApiResp.resp,true);
            }

            @Override
            public void failure(RetrofitError error) {
                orderDetailView.hideLoading();
                orderDetailView.defaultAddress(null,false);
                orderDetailView.showError(error.getMessage());
            }
        });
    }

}

/*
 * Loads the address list for a list screen: it shows loading, requests all addresses in one call,
 * then hides loading and either renders the list or shows the error message.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.api.AddressApi;
import com.torrivel.yipai.biz.api.ApiResp;
import com.torrivel.yipai.biz.entity.Address;
import com.torrivel.yipai.view.AddressListView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 地址列表
 */
public class AddressListPresenter {
    private Context context;
    private AddressListView addressListView;

    public AddressListPresenter(Context context, AddressListView addressListView) {
        this.context = context;
        this.addressListView = addressListView;
    }

    public void loadAddrList() {
        addressListView.showLoading();
        App.getApi(AddressApi.class).loadAddresses(new Callback<ApiResp<ArrayList<Address>>>() {
            @Override
            public void success(ApiResp<ArrayList<Address>> arrayListApiResp, Response response) {
                addressListView.hideLoading();
                // Only the resp field of the ApiResp wrapper is passed on, unchecked, so the view
                // must cope with a null or empty list.
                addressListView.render(arrayListApiResp.resp);
            }

            @Override
            public void failure(RetrofitError error) {
                addressListView.hideLoading();
                addressListView.showError(error.getMessage());
            }
        });
    }

}

/*
 * Drives an address detail screen through four address API calls: load, delete, edit and add. Each
 * method shows the view's loading indicator and fires an asynchronous Retrofit call. Both
 * callbacks hide the indicator before passing on the outcome. Write operations report through
 * resultStatus with a request-code tag and a success flag, while loading either renders the
 * address or shows the error message.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.torrivel.yipai.App;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.biz.api.AddressApi;
import com.torrivel.yipai.biz.entity.Address;
import com.torrivel.yipai.view.AddressDetailView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 地址详情
 */
public class AddressDetailPresenter {
    private Context context;
    private AddressDetailView addressDetailView;

    public AddressDetailPresenter(Context context, AddressDetailView addressDetailView) {
        this.context = context;
        this.addressDetailView = addressDetailView;
    }

    /**
     * Failure here only shows the error message; unlike the write operations it never calls
     * resultStatus.
     */
    public void loadAddrDetail(String addressId) {
        addressDetailView.showLoading();
        App.getApi(AddressApi.class).addressDetail(addressId, new Callback<Address>() {
            @Override
            public void success(Address address, Response response) {
                addressDetailView.hideLoading();
                addressDetailView.render(address);
            }

            @Override
            public void failure(RetrofitError error) {
                addressDetailView.hideLoading();
                addressDetailView.showError(error.getMessage());
            }
        });
    }

    /**
     * addressId is final because the anonymous callback reads it after this method has returned.
     */
    public void delAddress(final String addressId) {
        addressDetailView.showLoading();
        App.getApi(AddressApi.class).deleteAddress(addressId, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                addressDetailView.hideLoading();
                Address delAddr = new Address();
                delAddr.set_id(addressId);
                // The view receives only an Address carrying the deleted id, since the delete call
                // returns no address; ADDRESS_DEL tags the delete result.
                addressDetailView.resultStatus(delAddr, true, Constants.RequestCode.ADDRESS_DEL);
            }

            @Override
            public void failure(RetrofitError error) {
                addressDetailView.hideLoading();
                // On failure the view gets a null address with the same ADDRESS_DEL tag, so it must
                // accept null.
                addressDetailView.resultStatus(null, false, Constants.RequestCode.ADDRESS_DEL);
                addressDetailView.showError(error.getMessage());
            }
        });
    }

    /**
     * addrId selects the address to change and address carries the new values; on success the
     * callback's own address parameter shadows this one, so the view gets the server's returned
     * copy.
     */
    public void editAddress(Address address, String addrId) {
        addressDetailView.showLoading();
        App.getApi(AddressApi.class).changeAddress(address, addrId, new Callback<Address>() {
            @Override
            public void success(Address address, Response response) {
                addressDetailView.hideLoading();
                // The ADDRESS_EDIT tag separates an edit result from an add or a delete result.
                addressDetailView.resultStatus(address, true, Constants.RequestCode.ADDRESS_EDIT);

            }

            @Override
            public void failure(RetrofitError error) {
                addressDetailView.hideLoading();
                // Here the error message is shown before resultStatus, the reverse of the order in
                // the delete path.
                addressDetailView.showError(error.getMessage());
                addressDetailView.resultStatus(null, false, Constants.RequestCode.ADDRESS_EDIT);
            }
        });
    }

    /**
     * On success the view receives the Address returned by the server, not the object passed in.
     */
    public void addAddress(Address address) {
        addressDetailView.showLoading();
        App.getApi(AddressApi.class).addAddress(address, new Callback<Address>() {
            @Override
            public void success(Address address, Response response) {
                addressDetailView.hideLoading();
                addressDetailView.resultStatus(address, true, Constants.RequestCode.ADDRESS_ADD);
            }

            @Override
            public void failure(RetrofitError error) {
                addressDetailView.hideLoading();
                addressDetailView.showError(error.getMessage());
                addressDetailView.resultStatus(null, false, Constants.RequestCode.ADDRESS_ADD);
            }
        });
    }
}

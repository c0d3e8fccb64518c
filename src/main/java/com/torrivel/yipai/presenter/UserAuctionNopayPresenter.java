/*
 * Pages through the user's auctions with status "waitforpay" via AuctionApi.getMyAuctions, eight
 * at a time, and also deletes orders and loads the default address. initLoad resets offset and
 * noMore and gives the first page to the SimplePagedView. nextPage steps offset, fetches the page
 * and stops once a page comes back short or empty. Both paging calls report through a BaseCallback
 * built on the UserAuctionView, and a failed next-page request undoes its offset step inside
 * requestFailed.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.torrivel.library.http.BaseCallback;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.api.ApiResp;
import com.torrivel.yipai.biz.api.AuctionApi;
import com.torrivel.yipai.biz.entity.Address;
import com.torrivel.yipai.biz.entity.MyAuctionResp;
import com.torrivel.yipai.view.UserAuctionView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserAuctionNopayPresenter {
    private SimplePagedView view;
    private UserAuctionView userAuctionView;
    private Context context;
    private int pageSize = 8;
    private static final int START_OFFSET = 0;
    /**
     * Shared by initLoad, nextPage and their callbacks; holds the offset of the last page
     * requested.
     */
    private int offset = 0;
    private boolean noMore = false;

    private AuctionApi auctionApi;

    public UserAuctionNopayPresenter(Context context,SimplePagedView view, UserAuctionView userAuctionView) {
        this.context = context;
        this.view = view;
        this.userAuctionView = userAuctionView;

        this.auctionApi = App.getApi(AuctionApi.class);
    }


    /**
     * 加载第一页数据
     */

    public void initLoad() {
        restore();
        // The status string selects which of the user's auctions the server returns; nextPage
        // sends the same one.
        auctionApi.getMyAuctions("waitforpay",START_OFFSET, pageSize,new BaseCallback<ApiResp<ArrayList<MyAuctionResp>>>(userAuctionView) {
            @Override
            protected void requestSuccess(ApiResp<ArrayList<MyAuctionResp>> apiResp, Response response) {
                view.firstPage(apiResp.resp);
            }

            @Override
            protected void requestFailed(RetrofitError error) {

            }
        });
    }


    private void restore() {
        offset = START_OFFSET;
        noMore = false;
    }

    /**
     * 加载下一页数据
     */
    public void nextPage() {
        if (noMore) {
            view.noMore();
        } else {
            // With pageSize 8, the first call after initLoad requests offset 8.
            offset += pageSize;
            final int requestOffset = offset;
            auctionApi.getMyAuctions("waitforpay",offset, pageSize, new BaseCallback<ApiResp<ArrayList<MyAuctionResp>>>(userAuctionView) {
                @Override
                protected void requestSuccess(ApiResp<ArrayList<MyAuctionResp>> apiResp, Response response) {
                    // A null list, or noMore already set by another response, ends paging and this
                    // page is not shown.
                    if (apiResp.resp == null || noMore == true) {
                        noMore = true;
                        view.noMore();
                    } else {
                        // For example, 6 items against a page size of 8 are still shown, but
                        // further nextPage calls return view.noMore() without a request.
                        if (apiResp.resp.size() < pageSize) {
                            noMore = true;
                        }
                        view.nextPage(apiResp.resp);
                    }
                }

                @Override
                protected void requestFailed(RetrofitError error) {
                    // Here the rollback happens in requestFailed rather than in an override of
                    // failure. Offset goes from 8 back to 0 only if nothing has moved it since, so
                    // the next call asks for 8 again.
                    if (offset == requestOffset) {
                        offset -= pageSize;
                    }
                }
            });
        }
    }


    public void deleteOrder(final String orderId) {
        userAuctionView.showLoading();
        auctionApi.deleteAuctionOrder(orderId, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                userAuctionView.hideLoading();
                // The order id comes back with the result so the view can act on that entry.
                userAuctionView.resultStatus(orderId,true);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                userAuctionView.hideLoading();
                userAuctionView.resultStatus(orderId,false);
                userAuctionView.showError(retrofitError.getMessage());
            }
        });
    }

    public void getDefaultAddress(){
        userAuctionView.showLoading();
        auctionApi.getDefaultAddress(new Callback<ApiResp<Address>>() {
            @Override
            public void success(ApiResp<Address> addressApiResp, Response response) {
                userAuctionView.hideLoading();
                // Success hands on the body's address with true; failure passes null and false and
                // shows the message.
                userAuctionView.defaultAddress(addressApiResp.resp,true);
            }

            @Override
            public void failure(RetrofitError error) {
                userAuctionView.hideLoading();
                userAuctionView.defaultAddress(null,false);
                userAuctionView.showError(error.getMessage());
            }
        });
    }

}

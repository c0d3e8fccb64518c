/*
 * Loads the master's "get" auction list from AuctionApi.masterGetAuctions in pages of eight, and
 * also deletes auction orders and fetches the default address. initLoad resets the paging state
 * and delivers the first page to the SimplePagedView. nextPage advances the shared offset,
 * requests that page and marks noMore once a page comes back short or empty. Delete and address
 * calls show loading on the MasterAuctionView while they run and report their outcome there.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.torrivel.library.http.BaseCallback;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.api.ApiResp;
import com.torrivel.yipai.biz.api.AuctionApi;
import com.torrivel.yipai.biz.entity.Address;
import com.torrivel.yipai.biz.entity.MasterAuctionResp;
import com.torrivel.yipai.view.MasterAuctionView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MasterAuctionGetPresenter {
    private SimplePagedView view;
    private MasterAuctionView masterAuctionView;
    private Context context;
    /**
     * Page size sent with every request, used both to step offset and to detect the last page.
     */
    private int pageSize = 8;
    private static final int START_OFFSET = 0;
    /**
     * Offset of the most recently requested page, shared by every callback; it is advanced before
     * each nextPage request and rolled back if that request fails.
     */
    private int offset = 0;
    /**
     * Once true, nextPage answers with view.noMore() without calling the server, until initLoad
     * resets it.
     */
    private boolean noMore = false;

    private AuctionApi auctionApi;

    public MasterAuctionGetPresenter(Context context,SimplePagedView view, MasterAuctionView masterAuctionView) {
        this.context = context;
        this.view = view;
        this.masterAuctionView = masterAuctionView;

        this.auctionApi = App.getApi(AuctionApi.class);
    }


    /**
     * 加载第一页数据
     */

    public void initLoad() {
        // Resetting first lets a refresh after reaching the end page again from offset 0.
        restore();
        auctionApi.masterGetAuctions(START_OFFSET, pageSize, new BaseCallback<ApiResp<ArrayList<MasterAuctionResp>>>(masterAuctionView) {
            @Override
            protected void requestSuccess(ApiResp<ArrayList<MasterAuctionResp>> apiResp, Response response) {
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
            // Offset moves before the request, so with pageSize 8 the first call after initLoad
            // asks for offset 8 and the next for 16.
            offset += pageSize;
            // Captured so the failure handler can tell whether offset has moved on since this
            // request.
            final int requestOffset = offset;
            auctionApi.masterGetAuctions(offset, pageSize, new BaseCallback<ApiResp<ArrayList<MasterAuctionResp>>>(view) {
                @Override
                protected void requestSuccess(ApiResp<ArrayList<MasterAuctionResp>> apiResp, Response response) {
                    // A null body, or a noMore already set by another response, ends paging and
                    // drops this result.
                    if (apiResp.resp == null || noMore == true) {
                        noMore = true;
                        view.noMore();
                    } else {
                        // A short page is still shown but is taken as the last one: with 5 items
                        // against a page size of 8, later nextPage calls stop at view.noMore().
                        if (apiResp.resp.size() < pageSize) {
                            noMore = true;
                        }
                        view.nextPage(apiResp.resp);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Rolls back only if no later nextPage or initLoad has changed offset. A
                    // failed request at 8 returns offset to 0 so the next call retries 8, but an
                    // offset already at 16 is left alone. The error then goes on to BaseCallback's
                    // own failure handling.
                    if (offset == requestOffset) {
                        offset -= pageSize;
                    }
                    super.failure(error);
                }

                @Override
                protected void requestFailed(RetrofitError error) {

                }
            });
        }
    }


    public void deleteOrder(final String orderId) {
        masterAuctionView.showLoading();
        auctionApi.deleteAuctionOrder(orderId, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                masterAuctionView.hideLoading();
                // Reports the outcome per order id so the view can tell which entry the result
                // belongs to.
                masterAuctionView.resultStatus(orderId,true);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                masterAuctionView.hideLoading();
                masterAuctionView.resultStatus(orderId,false);
                masterAuctionView.showError(retrofitError.getMessage());
            }
        });
    }

    public void getDefaultAddress(){
        masterAuctionView.showLoading();
        auctionApi.getDefaultAddress(new Callback<ApiResp<Address>>() {
            @Override
            public void success(ApiResp<Address> addressApiResp, Response response) {
                masterAuctionView.hideLoading();
                masterAuctionView.defaultAddress(addressApiResp.resp,true);
            }

            @Override
            public void failure(RetrofitError error) {
                masterAuctionView.hideLoading();
                masterAuctionView.defaultAddress(null,false);
                masterAuctionView.showError(error.getMessage());
            }
        });
    }

}

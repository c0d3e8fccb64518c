/*
 * Pages through the master's "sell" auction list from AuctionApi.masterSellAuctions in steps of
 * eight, and deletes auction orders. initLoad clears the shared offset and noMore state and hands
 * page one to the SimplePagedView. nextPage moves offset forward and fetches that page. Once a
 * page comes back empty or short, it stops making requests. Delete results and errors go to the
 * MasterAuctionView.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.torrivel.library.http.BaseCallback;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.api.ApiResp;
import com.torrivel.yipai.biz.api.AuctionApi;
import com.torrivel.yipai.biz.entity.MasterAuctionResp;
import com.torrivel.yipai.view.MasterAuctionView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MasterAuctionSellPresenter {
    private SimplePagedView view;
    private MasterAuctionView masterAuctionView;
    private Context context;
    private int pageSize = 8;
    private static final int START_OFFSET = 0;
    /**
     * Offset of the last page asked for; every paging callback reads or changes it.
     */
    private int offset = 0;
    /**
     * Set when the end of the list is reached; cleared only by restore().
     */
    private boolean noMore = false;

    private AuctionApi auctionApi;

    public MasterAuctionSellPresenter(Context context,SimplePagedView view, MasterAuctionView masterAuctionView) {
        this.context = context;
        this.view = view;
        this.masterAuctionView = masterAuctionView;

        this.auctionApi = App.getApi(AuctionApi.class);
    }


    /**
     * 加载第一页数据
     */

    public void initLoad() {
        // Clearing the state first lets a refresh page again from the start.
        restore();
        auctionApi.masterSellAuctions(START_OFFSET, pageSize, new BaseCallback<ApiResp<ArrayList<MasterAuctionResp>>>(masterAuctionView) {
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
            // Stepped before the request: 0 after initLoad, then 8, 16 and so on.
            offset += pageSize;
            final int requestOffset = offset;
            auctionApi.masterSellAuctions(offset, pageSize, new BaseCallback<ApiResp<ArrayList<MasterAuctionResp>>>(masterAuctionView) {
                @Override
                protected void requestSuccess(ApiResp<ArrayList<MasterAuctionResp>> apiResp, Response response) {
                    // An empty body, or noMore set by an earlier response, ends paging without
                    // showing this result.
                    if (apiResp.resp == null || noMore == true) {
                        noMore = true;
                        view.noMore();
                    } else {
                        // Fewer items than pageSize, say 3 of 8, are shown but mark this page as
                        // the final one.
                        if (apiResp.resp.size() < pageSize) {
                            noMore = true;
                        }
                        view.nextPage(apiResp.resp);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Undoes the step only when offset still equals this request's offset, so a
                    // failed load of 16 goes back to 8 while a newer request's offset is kept.
                    // BaseCallback's failure handling then runs.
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
                // Passes the order id with the outcome so the view can update the matching entry.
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

}

/*
 * Pages through the user's auctions with status "paid" from AuctionApi.getMyAuctions, eight per
 * page, and deletes orders. initLoad clears offset and noMore and shows the first page. nextPage
 * advances offset, fetches the next page and ends paging on an empty or short page. Both paging
 * callbacks are built on the SimplePagedView, while order deletion reports to the UserAuctionView.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.torrivel.library.http.BaseCallback;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.api.ApiResp;
import com.torrivel.yipai.biz.api.AuctionApi;
import com.torrivel.yipai.biz.entity.MyAuctionResp;
import com.torrivel.yipai.view.UserAuctionView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserAuctionPaidPresenter {
    private SimplePagedView view;
    private UserAuctionView userAuctionView;
    private Context context;
    private int pageSize = 8;
    private static final int START_OFFSET = 0;
    private int offset = 0;
    /**
     * Cleared by restore(); once set, nextPage stops making requests.
     */
    private boolean noMore = false;

    private AuctionApi auctionApi;

    public UserAuctionPaidPresenter(Context context,SimplePagedView view, UserAuctionView userAuctionView) {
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
        // Uses the same "paid" status as nextPage so that all pages come from one list.
        auctionApi.getMyAuctions("paid",START_OFFSET, pageSize,new BaseCallback<ApiResp<ArrayList<MyAuctionResp>>>(view) {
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
            // Offset steps before the request: 8, then 16, and so on after initLoad.
            offset += pageSize;
            final int requestOffset = offset;
            auctionApi.getMyAuctions("paid",offset, pageSize,new BaseCallback<ApiResp<ArrayList<MyAuctionResp>>>(view) {
                @Override
                protected void requestSuccess(ApiResp<ArrayList<MyAuctionResp>> apiResp, Response response) {
                    // An empty body, or noMore already set by an earlier response, ends paging and
                    // discards this result.
                    if (apiResp.resp == null || noMore == true) {
                        noMore = true;
                        view.noMore();
                    } else {
                        // A page of, say, 4 items out of 8 is shown and marked as the last.
                        if (apiResp.resp.size() < pageSize) {
                            noMore = true;
                        }
                        view.nextPage(apiResp.resp);
                    }
                }

                @Override
                protected void requestFailed(RetrofitError error) {
                    // Restores the previous offset only if offset still matches this request. With
                    // requestOffset 16 it becomes 8, the same as subtracting pageSize, so a retry
                    // asks for 16 again.
                    if (offset == requestOffset) {
                        offset = requestOffset - pageSize;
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
                // Reports per order id so the view can update the matching entry.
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

}

/*
 * Pages through a user's mall orders for a paged list view and deletes single orders. initLoad
 * resets the paging state and loads from offset 0. Each nextPage call advances offset by pageSize
 * and stops asking once a null or short page sets noMore. deleteOrder reports the outcome to the
 * order view along with the order id.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.torrivel.library.http.BaseCallback;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.api.ApiResp;
import com.torrivel.yipai.biz.api.MallApi;
import com.torrivel.yipai.biz.entity.MallOrderResp;
import com.torrivel.yipai.view.MallOrderView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 交易订单列表
 */

public class MallOrderPresenter {
    private Context context;
    private SimplePagedView view;
    private int offset=START_OFFSET;
    /**
     * A page with fewer items than this marks the end of the list.
     */
    private int pageSize=8;
    private boolean noMore = false;
    private MallApi api;
    private static final int START_OFFSET = 0;
    private String userId;
    private MallOrderView mallOrderView;

    public MallOrderPresenter(Context context, SimplePagedView view,MallOrderView mallOrderView,String userId) {
        this.context = context;
        this.view = view;
        this.userId = userId;
        this.mallOrderView = mallOrderView;
        api = App.getApi(MallApi.class);
    }

    /**
     * 加载第一页订单
     */
    public void initLoad(){
        restore();
        // Requests with START_OFFSET directly; restore has already set offset to that same value.
        api.mallOrders(userId, START_OFFSET, pageSize, new BaseCallback<ApiResp<ArrayList<MallOrderResp>>>(mallOrderView) {
            @Override
            protected void requestSuccess(ApiResp<ArrayList<MallOrderResp>> arrayListApiResp, Response response) {
                // The view gets resp even when it is null, and noMore is not set from the first
                // page, so a short first page still allows one nextPage request.
                view.firstPage(arrayListApiResp.resp);
            }

            @Override
            protected void requestFailed(RetrofitError error) {

            }
        });
    }

    /**
     * 复原到初始加载状态
     */
    private void restore() {
        offset=START_OFFSET;
        noMore = false;
    }

    /**
     * 加载下一页订单
     */
    public void nextPage(){
        if(noMore){
            view.noMore();
        }else {
            // Advanced before the request and stepped back if the request fails, so the page is
            // asked for again on the next call.
            offset+=pageSize;
            // Captured so a failure steps back only if no later call has moved offset since: a
            // failed request at 16 returns offset to 8 only while offset is still 16.
            final int requestedOffset = offset;
            api.mallOrders(userId, offset, pageSize, new BaseCallback<ApiResp<ArrayList<MallOrderResp>>>(mallOrderView) {
                @Override
                protected void requestSuccess(ApiResp<ArrayList<MallOrderResp>> arrayListApiResp, Response response) {
                    // noMore may already be true if an overlapping request finished first; this
                    // page is then dropped and the end is reported.
                    if(arrayListApiResp.resp==null||noMore){
                        noMore=true;
                        view.noMore();
                    }else {
                        // With 5 items on a page of 8, they are shown and the end is marked;
                        // exactly 8 allows another request, and an empty reply then ends the list.
                        if (arrayListApiResp.resp.size() < pageSize) {
                            noMore = true;
                        }
                        view.nextPage(arrayListApiResp.resp);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (offset == requestedOffset) {
                        offset -= pageSize;
                    }
                    // The base failure handling still runs after the offset check.
                    super.failure(error);
                }

                @Override
                protected void requestFailed(final RetrofitError error) {
                }
            });
        }
    }

    //删除订单
    public void deleteOrder(final String orderId){
        mallOrderView.showLoading();
        // Both outcomes hide loading and report the order id with a success flag; failure also
        // shows the error message.
        api.deleteOrder(orderId, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                mallOrderView.hideLoading();
                mallOrderView.resultStatus(orderId,true);
            }

            @Override
            public void failure(RetrofitError error) {
                mallOrderView.hideLoading();
                mallOrderView.resultStatus(orderId,false);
                mallOrderView.showError(error.getMessage());
            }
        });
    }
}

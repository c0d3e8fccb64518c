/*
 * Drives one auction's detail screen for the auctionId fixed at construction. Each public method
 * fires one asynchronous ApiClient request and reports back only through AuctionDetailView
 * callbacks when the response arrives. loadData must answer before toggleNotify or follow can send
 * anything, since both read the detail it stores. No method orders, cancels or de-duplicates
 * overlapping requests, so the view may get callbacks in any order.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.torrivel.payshare.ShareParam;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.biz.entity.AuctionDetailEntityV2;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.view.AuctionDetailView;

import java.io.IOException;
import java.net.UnknownHostException;

public class AuctionDetailPresenter {

    private Context context;

    private AuctionDetailView mView;

    /**
     * Every request here targets this id except joinRoom, which takes its own room id.
     */
    private int auctionId;

    /**
     * Null until loadData's first response; only loadData assigns it, and each later loadData
     * response replaces it.
     */
    private AuctionDetailEntityV2 mDetailEntityV2;

    public AuctionDetailPresenter(Context context, AuctionDetailView view, int auctionId) {
        this.context = context;
        this.mView = view;
        this.auctionId = auctionId;
    }

    /**
     * 加载拍品详情
     */
    public void loadData() {
        // An UnknownHostException shows the network error; other failures show a load error.
        // The response is cached because toggleNotify and follow read it.
        ApiClient.getInst().auctionDetailV2(auctionId, new GsonRespCallback<AuctionDetailEntityV2>() {
            @Override
            protected void onFail(Request request, IOException exception) {
                if (exception instanceof UnknownHostException) {
                    mView.showNetError();
                } else {
                    mView.showError("加载失败!");
                }
            }

            @Override
            public void onResp(BaseResp<AuctionDetailEntityV2> resp) {
                mDetailEntityV2 = resp.data;
                // The view gets the server's time with the data, taken from the same response.
                mView.render(resp.data, resp.serverTime);
            }
        });
    }

    public void collect(){
        // CollectAuctionPresenter passes the same favourite type. Failures show an error.
        ApiClient.getInst().favor(auctionId, Constants.FavorType.TYPE_AUCTION, new GsonRespCallback<Void>() {
            @Override
            protected void onFail(Request request, IOException e) {
                mView.showError("收藏失败!");
            }

            @Override
            public void onResp(BaseResp<Void> resp) {
                mView.favorSuss();
            }
        });
    }

    /**
     * Unlike collect, a failure here is only logged, so the view hears nothing.
     */
    public void collectCancel(){
        ApiClient.getInst().favorDelete(auctionId, Constants.FavorType.TYPE_AUCTION, new GsonRespCallback<Void>() {
            @Override
            protected void onFail(Request request, IOException e) {
                Log.e("error", "------");
            }

            @Override
            public void onResp(BaseResp<Void> resp) {
                mView.cancelFavorSuss();
            }
        });
    }

    public void getShareParam(){
        // Asks for share parameters for this auction under the "artwork" scope string.
        ApiClient.getInst().shareParams(auctionId, "artwork", new GsonRespCallback<ShareParam>() {

            @Override
            protected void onFail(Request request, IOException e) {
                mView.showError("分享失败");
            }

            @Override
            public void onResp(final BaseResp<ShareParam> resp) {
                // A null response or null data shows the same message as a failed request, so the
                // view sees one error for both.
                if(resp != null && resp.data != null){
                    mView.showBoard(resp.data);
                }else{
                    mView.showError("分享失败");
                }
            }
        });
    }

    /**
     * The room id is passed per call and is not tied to auctionId; every failure shows one fixed
     * message.
     */
    public void joinRoom(int roomId){
        ApiClient.getInst().joinRoom(roomId, new GsonRespCallback<Void>() {
            @Override
            protected void onFail(Request request, IOException e) {
                mView.showError("加入拍场失败!");
            }

            @Override
            public void onResp(BaseResp<Void> resp) {
                mView.successJoin();
            }
        });
    }

    /**
     * Does nothing until loadData has stored a detail; after that it picks the reminder kind from
     * the auction's phase and either cancels or adds a reminder.
     */
    public void toggleNotify() {
        if (null == mDetailEntityV2) {
            return;
        }

        // Both branches that continue overwrite these defaults; an auction neither in preparation
        // nor bidding returns without a request.
        int action = Constants.RemindType.CLOSE_REMIND;
        String time = null;
        // Example: an auction in preparation gets OPEN_REMIND with its open time, while one that
        // is bidding gets CLOSE_REMIND with its close time.
        if (mDetailEntityV2.isPrepare()) {
            action = Constants.RemindType.OPEN_REMIND;
            time = mDetailEntityV2.getOpenTime();
        } else if (mDetailEntityV2.isBidding()) {
            action = Constants.RemindType.CLOSE_REMIND;
            time = mDetailEntityV2.getCloseTime();
        } else {
            return;
        }

        GsonRespCallback<Void> callback = new GsonRespCallback<Void>() {
            @Override
            protected void onFail(Request request, IOException e) {
                mView.showError("操作失败!");
            }

            @Override
            public void onResp(BaseResp<Void> resp) {
                // A response that is not successful leaves the view untouched and shows no error.
                if (resp.isSuccess()) {
                    mView.toggleSuccess();
                }
            }
        };

        // An existing reminder is cancelled by auction id alone, so time and action only matter
        // when adding one.
        if (mDetailEntityV2.hasNotify()) {
            ApiClient.getInst().cancelNotify(auctionId, callback);
        } else {
            ApiClient.getInst().addNotify(auctionId, time, action, callback);
        }
    }

    /**
     * Does nothing if called before loadData has filled mDetailEntityV2.
     */
    public void follow() {
        if (null == mDetailEntityV2) {
            return;
        }
        // The followed user is the owner returned by getUserId() in the stored detail. A failed
        // request, a null response and a non-success response all show the same toast.
        ApiClient.getInst().addFocus(mDetailEntityV2.getUserId().getId(), new GsonRespCallback<Void>() {
            @Override
            protected void onFail(Request request, IOException e) {
                mView.showToast("关注失败~");
            }

            @Override
            public void onResp(BaseResp<Void> resp) {
                if (null != resp && resp.isSuccess()) {
                    mView.followSuccess();
                } else {
                    mView.showToast("关注失败~");
                }
            }
        });
    }


}

/*
 * Forwards requests for one room's screen to the shared ApiClient singleton and passes successful
 * results to a RoomDetailView. Each public method starts one asynchronous call and returns at
 * once, and results arrive later in onResp or onFail. The room id and view are fixed at
 * construction and used by every call. The activity is consulted only to skip rendering page data
 * once it is finishing.
 */
package com.torrivel.yipai.presenter;

import android.app.Activity;

import com.squareup.okhttp.Request;
import com.torrivel.payshare.ShareParam;
import com.torrivel.yipai.biz.entity.AuctionDetailEntityV2;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.RoomDetailResp;
import com.torrivel.yipai.view.RoomDetailView;

import java.io.IOException;

public class RoomDetailPresenter {

    private int roomId;
    private RoomDetailView view;

    private final ApiClient mApiClient;

    private Activity mActivity;

    public RoomDetailPresenter(Activity activity, int roomId, RoomDetailView view) {
        this.roomId = roomId;
        this.view = view;
        this.mApiClient = ApiClient.getInst();
        this.mActivity = activity;
    }

    public void loadPageData(int stageid, int type){
        // Rendering is skipped when the response is null, unsuccessful, or the activity is
        // finishing, so a late reply after the screen closes does not touch the view. Network
        // failures are dropped without any feedback.
        mApiClient.roomDetail(roomId, stageid, type, new GsonRespCallback<RoomDetailResp>() {
            @Override
            protected void onFail(Request request, IOException e) {
            }

            @Override
            public void onResp(BaseResp<RoomDetailResp> baseResp) {
                if (baseResp != null && baseResp.isSuccess() && !mActivity.isFinishing()){
                    // refresh the ui
                    view.renderInfo(baseResp.data);
                }
            }
        });
    }

    public void loadAuctions(String date){
        mApiClient.roomAuctions(roomId, date, new GsonRespCallback<AuctionDetailEntityV2>() {
            @Override
            protected void onFail(Request request, IOException e) {
            }

            @Override
            public void onResp(BaseResp<AuctionDetailEntityV2> baseResp) {
                if(baseResp != null && baseResp.isSuccess()){
                    // Unlike loadPageData, this path does not check whether the activity is
                    // finishing. It passes the list together with the server time from the same
                    // response.
                    view.renderAuctions(baseResp.datalist, baseResp.serverTime);
                }
            }
        });
    }

    public void getShareParams(){
        mApiClient.shareParams(roomId, "room", new GsonRespCallback<ShareParam>() {
            @Override
            protected void onFail(Request request, IOException e) {
                view.showToast("分享失败!");
            }

            @Override
            public void onResp(BaseResp<ShareParam> baseResp) {
                // A response without data gets the same toast as a network failure, so the share
                // board opens only when a ShareParam is present.
                if(baseResp.data == null){
                    view.showToast("分享失败!");
                }else{
                    view.showShareBoard(baseResp.data);
                }
            }
        });
    }

    public void joinRoom() {
        // Both callbacks are empty, so the caller gets no signal of success or failure.
        ApiClient.getInst().joinRoom(roomId, new GsonRespCallback<Void>() {
            @Override
            protected void onFail(Request request, IOException e) {

            }

            @Override
            public void onResp(BaseResp<Void> baseResp) {

            }
        });
    }
}

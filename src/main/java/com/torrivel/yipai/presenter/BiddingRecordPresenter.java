/*
 * Fetches the bidding records of one auction and hands the list straight to a BiddingRecordView.
 * The auction id is passed on each call rather than stored, so one presenter can serve any
 * auction.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.torrivel.yipai.biz.entity.BiddingV2;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.view.BiddingRecordView;

import java.io.IOException;
import java.net.UnknownHostException;

public class BiddingRecordPresenter {

    private Context context;

    private BiddingRecordView view;

    public BiddingRecordPresenter(Context context, BiddingRecordView view) {
        this.context = context;
        this.view = view;
    }

    public void getBiddingList(int auctionId) {

        ApiClient.getInst().biddings(auctionId, new GsonRespCallback<BiddingV2>() {
            @Override
            protected void onFail(Request request, IOException exception) {
                // Only an unknown-host failure reaches the view; other failures produce no call at
                // all.
                if (exception instanceof UnknownHostException) {
                    view.showNetError();
                }
            }

            @Override
            public void onResp(BaseResp<BiddingV2> resp) {
                // datalist is passed on unchecked, so render receives whatever the response holds.
                view.render(resp.datalist);
            }
        });
    }

}

/*
 * Looks up express tracking details for a waybill code through the shared ApiClient and hands them
 * to an ExpressageView. The request runs asynchronously, and its callback either renders the
 * returned list or reports a network error to the view. The presenter keeps no state between
 * calls, so referExpress can be called any number of times.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.torrivel.yipai.biz.entity.ExpressageDetail;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.view.ExpressageView;

import java.io.IOException;
import java.net.UnknownHostException;

public class ExpressagePresenter {

    private Context context;

    private ExpressageView expressageView;

    public ExpressagePresenter(Context context, ExpressageView expressageView) {
        this.context = context;
        this.expressageView = expressageView;
    }

    public void referExpress(String exppressCode){
        // The carrier argument is always the fixed string "shunfeng", so only the waybill code
        // changes between requests.
        ApiClient.getInst().expressage("shunfeng",exppressCode,new GsonRespCallback<ExpressageDetail>() {
            @Override
            protected void onFail(Request request, IOException e) {
                // Only an UnknownHostException reaches the view; any other IOException ends the
                // request without a callback to the view.
                if (e instanceof UnknownHostException){
                    expressageView.showNetError();
                }
            }

            @Override
            public void onResp(BaseResp<ExpressageDetail> resp) {
                // The response's datalist goes straight to the view, always with the flag set to
                // true.
                expressageView.render(resp.datalist, true);
            }
        });
    }
}

/*
 * Holds a context and a DeliverGoodView, and both loadCompanies and deliverGood only tell that
 * view to show its loading state.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.torrivel.yipai.biz.entity.DeliverReqEntity;
import com.torrivel.yipai.view.DeliverGoodView;

public class DeliverGoodPresenter {

    private Context context;

    private DeliverGoodView deliverGoodView;

    public DeliverGoodPresenter(Context context, DeliverGoodView deliverGoodView) {
        this.context = context;
        this.deliverGoodView = deliverGoodView;
    }

    public void loadCompanies(){
        deliverGoodView.showLoading();
    }

    public void deliverGood(DeliverReqEntity deliverReqEntity){
        deliverGoodView.showLoading();
    }
}

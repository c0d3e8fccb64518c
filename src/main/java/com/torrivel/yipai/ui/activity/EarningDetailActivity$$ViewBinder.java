/*
 * Connects EarningDetailActivity's two annotated view fields to their views in the layout, and
 * clears them again. bind looks each view up by id through the Finder, which fails with the quoted
 * field description if the view is absent, then casts it to the field's type; unbind sets both
 * fields to null.
 */
package com.torrivel.yipai.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class EarningDetailActivity$$ViewBinder<T extends EarningDetailActivity> implements ButterKnife.ViewBinder<T>{


    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.balance_detail_list, "field 'balanceDetailList'");
        target.balanceDetailList = (RecyclerView) finder.castView(view, R.id.balance_detail_list, "field 'balanceDetailList'");

        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.balanceDetailList = null;
        target.swipeRefreshLayout = null;
    }
}

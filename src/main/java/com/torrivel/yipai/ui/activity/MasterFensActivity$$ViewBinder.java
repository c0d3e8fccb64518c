/*
 * Wires MasterFensActivity's five view fields to their layout views. bind looks up each id in
 * source, fails if the view is missing, casts it to the field's type and stores it in target.
 * unbind later clears the same fields. The quoted string passed with each lookup names the field,
 * so a failed lookup or cast reports which field it was.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class MasterFensActivity$$ViewBinder<T extends MasterFensActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.master_fens_list, "field 'masterFensList'");
        target.masterFensList = finder.castView(view, R.id.master_fens_list, "field 'masterFensList'");
        view = finder.findRequiredView(source, R.id.master_fens_refresh_layout, "field 'masterFensRefreshLayout'");
        target.masterFensRefreshLayout = finder.castView(view, R.id.master_fens_refresh_layout, "field 'masterFensRefreshLayout'");
        view = finder.findRequiredView(source, R.id.none_view_img, "field 'noneViewImg'");
        target.noneViewImg = finder.castView(view, R.id.none_view_img, "field 'noneViewImg'");
        view = finder.findRequiredView(source, R.id.none_view_text, "field 'noneViewText'");
        target.noneViewText = finder.castView(view, R.id.none_view_text, "field 'noneViewText'");
        view = finder.findRequiredView(source, R.id.none_view, "field 'noneView'");
        target.noneView = finder.castView(view, R.id.none_view, "field 'noneView'");
    }

    /**
     * Setting these fields to null lets later code, such as MasterFensActivity's delayed noMore
     * task, detect that the views are gone.
     */
    @Override public void unbind(T target) {
        target.masterFensList = null;
        target.masterFensRefreshLayout = null;
        target.noneViewImg = null;
        target.noneViewText = null;
        target.noneView = null;
    }
}

/*
 * Wires MasterFocusActivity's five view fields to their layout views. bind looks up each id in
 * source, fails if the view is missing, casts it to the field's type and stores it in target, and
 * unbind clears the same fields later. The quoted text with each lookup names the field, so a
 * failed lookup or cast reports which field it was.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class MasterFocusActivity$$ViewBinder<T extends MasterFocusActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.master_focus_list, "field 'masterFocusList'");
        target.masterFocusList = finder.castView(view, R.id.master_focus_list, "field 'masterFocusList'");
        view = finder.findRequiredView(source, R.id.master_focus_refresh_layout, "field 'masterFocusRefreshLayout'");
        target.masterFocusRefreshLayout = finder.castView(view, R.id.master_focus_refresh_layout, "field 'masterFocusRefreshLayout'");
        view = finder.findRequiredView(source, R.id.none_view_text, "field 'noneViewText'");
        target.noneViewText = finder.castView(view, R.id.none_view_text, "field 'noneViewText'");
        view = finder.findRequiredView(source, R.id.none_view, "field 'noneView'");
        target.noneView = finder.castView(view, R.id.none_view, "field 'noneView'");
        view = finder.findRequiredView(source, R.id.none_view_img, "field 'noneViewImg'");
        target.noneViewImg = finder.castView(view, R.id.none_view_img, "field 'noneViewImg'");
    }

    /**
     * Once unbind has run, these fields are null, which MasterFocusActivity's delayed noMore task
     * checks for before touching the list.
     */
    @Override public void unbind(T target) {
        target.masterFocusList = null;
        target.masterFocusRefreshLayout = null;
        target.noneViewText = null;
        target.noneView = null;
        target.noneViewImg = null;
    }
}

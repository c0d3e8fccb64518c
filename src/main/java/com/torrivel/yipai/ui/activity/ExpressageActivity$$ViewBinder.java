/*
 * Binds ExpressageActivity's expressMsgList field to the list view with id express_msg_list,
 * failing with the quoted description if it is missing; unbind sets the field back to null.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class ExpressageActivity$$ViewBinder<T extends ExpressageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.express_msg_list, "field 'expressMsgList'");
        target.expressMsgList = (ListView) finder.castView(view, R.id.express_msg_list, "field 'expressMsgList'");
    }

    @Override
    public void unbind(T target) {
        target.expressMsgList = null;
    }
}

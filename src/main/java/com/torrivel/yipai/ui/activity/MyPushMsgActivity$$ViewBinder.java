/*
 * Wires MyPushMsgActivity to its inflated layout: bind stores the message pager in the activity's
 * field and forwards checked-state changes of three compound buttons to showAll, showUnread and
 * showReaded. Each lookup fails with its quoted description when the id is missing from source.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class MyPushMsgActivity$$ViewBinder<T extends MyPushMsgActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.pager_content_push_msg, "field 'pagerContentPushMsg'");
		target.pagerContentPushMsg =  finder.castView(view, R.id.pager_content_push_msg, "field 'pagerContentPushMsg'");
		// The cast assumes the view is a CompoundButton. Only the new checked flag reaches the
		// activity, and unchecks arrive as false, which the activity's handlers skip.
		view = finder.findRequiredView(source, R.id.all_msg, "method 'showAll'");
		((CompoundButton)view).setOnCheckedChangeListener(
              new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton p0, boolean p1) {
                  target.showAll(p1);
                }
              });
		view = finder.findRequiredView(source, R.id.noread_msg, "method 'showUnread'");
		((CompoundButton)view).setOnCheckedChangeListener(
              new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton p0, boolean p1) {
                  target.showUnread(p1);
                }
              });
		view = finder.findRequiredView(source, R.id.readed_msg, "method 'showReaded'");
		((CompoundButton)view).setOnCheckedChangeListener(
              new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton p0, boolean p1) {
                  target.showReaded(p1);
                }
              });
	}

	@Override 
	public void unbind(T target) {
		// Only the pager field is cleared; the three listeners stay on their buttons.
		target.pagerContentPushMsg = null;
	}
}

/*
 * Wires BiddingRecordActivity's two view fields to their layout views by id and clears them again
 * on unbind; findRequiredView fails with an exception naming the field if an id is missing from
 * the inflated layout.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class BiddingRecordActivity$$ViewBinder<T extends BiddingRecordActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.bid_record_list, "field 'bidRecordList'");
		target.bidRecordList = (ListView) finder.castView(view, R.id.bid_record_list, "field 'bidRecordList'");
		view = finder.findRequiredView(source, R.id.common_none, "field 'commonNone'");
		target.commonNone = (LinearLayout) finder.castView(view, R.id.common_none, "field 'commonNone'");
	}

	@Override
	public void unbind(T target) {
		target.bidRecordList = null;
		target.commonNone = null;

	}
}

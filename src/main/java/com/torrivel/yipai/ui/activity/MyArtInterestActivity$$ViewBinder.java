/*
 * Wires MyArtInterestActivity to its inflated layout: bind looks up the pager and radio group into
 * the activity's fields and hooks two compound buttons to showArtwork and showPost, passing on
 * each checked-state change; unbind later clears the two fields.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class MyArtInterestActivity$$ViewBinder<T extends MyArtInterestActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails, quoting the given description, if the id is absent from source,
		// so a layout without the view breaks at bind time.
		view = finder.findRequiredView(source, R.id.pager_content_post, "field 'pagerContentPost'");
		target.pagerContentPost =  finder.castView(view, R.id.pager_content_post, "field 'pagerContentPost'");
		view = finder.findRequiredView(source, R.id.fragment_exchange, "field 'fragmentExchange'");
		target.fragmentExchange = finder.castView(view, R.id.fragment_exchange, "field 'fragmentExchange'");
		// The listener fires on both checking and unchecking, so showArtwork also receives false
		// and must ignore it, as the activity's version does.
		view = finder.findRequiredView(source, R.id.publish_post, "method 'showArtwork'");
		((CompoundButton)view).setOnCheckedChangeListener(
              new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton p0, boolean p1) {
                  target.showArtwork(p1);
                }
              });
		view = finder.findRequiredView(source, R.id.collect_post, "method 'showPost'");
		((CompoundButton)view).setOnCheckedChangeListener(
              new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton p0, boolean p1) {
                  target.showPost(p1);
                }
              });
	}

	@Override 
	public void unbind(T target) {
		target.pagerContentPost = null;
		target.fragmentExchange = null;
	}
}

/*
 * Binds BindInvitecodeActivity's four view fields by id and routes clicks on confirm_btn to its
 * onClick; unbind clears only the fields and leaves the click listener on the button.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class BindInvitecodeActivity$$ViewBinder<T extends BindInvitecodeActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws if the id is absent, so the layout must contain every bound
		// view; each descriptive string names the field in that error.
		view = finder.findRequiredView(source, R.id.invite_code, "field 'inviteCode'");
		target.inviteCode = (EditText) finder.castView(view, R.id.invite_code, "field 'inviteCode'");
		view = finder.findRequiredView(source, R.id.bind_part, "field 'bindPart'");
		target.bindPart = (LinearLayout) finder.castView(view, R.id.bind_part, "field 'bindPart'");
		view = finder.findRequiredView(source, R.id.invite_code_text, "field 'inviteCodeText'");
		target.inviteCodeText = (TextView) finder.castView(view, R.id.invite_code_text, "field 'inviteCodeText'");
		view = finder.findRequiredView(source, R.id.binded_part, "field 'bindedPart'");
		target.bindedPart = (LinearLayout) finder.castView(view, R.id.binded_part, "field 'bindedPart'");
		view = finder.findRequiredView(source, R.id.confirm_btn, "method 'onClick'");
		// DebouncingOnClickListener drops a click that arrives while a previous one is still
		// pending, so a quick double tap submits the code once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick();
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.inviteCode = null;
		target.bindPart = null;
		target.inviteCodeText = null;
		target.bindedPart = null;

	}
}

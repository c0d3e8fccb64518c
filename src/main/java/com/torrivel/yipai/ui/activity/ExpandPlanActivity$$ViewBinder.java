/*
 * Binds ExpandPlanActivity's two layout sections, the invitation code text and both buttons, and
 * sends taps on apply_button and poster_button to the same onClick(View), which switches on the
 * view id. Each lookup fails with the quoted description if the id is missing from the layout.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class ExpandPlanActivity$$ViewBinder<T extends ExpandPlanActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.not_expand_part, "field 'notExpandPart'");
        target.notExpandPart = (LinearLayout) finder.castView(view, R.id.not_expand_part, "field 'notExpandPart'");

        view = finder.findRequiredView(source, R.id.invitation_code, "field 'invitationCode'");
        target.invitationCode = (TextView) finder.castView(view, R.id.invitation_code, "field 'invitationCode'");

        view = finder.findRequiredView(source, R.id.has_expand_part, "field 'hasExpandPart'");
        target.hasExpandPart = (LinearLayout) finder.castView(view, R.id.has_expand_part, "field 'hasExpandPart'");

        // apply_button is both stored in a field and given a click listener, so one lookup serves
        // both.
        view = finder.findRequiredView(source, R.id.apply_button, "field 'applyButton' and method 'onClick'");
        target.applyButton = (Button) finder.castView(view, R.id.apply_button, "field 'applyButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // audit_button is only stored; no listener is set on it here.
        view = finder.findRequiredView(source, R.id.audit_button, "field 'auditButton'");
        target.auditButton = (Button) finder.castView(view, R.id.audit_button, "field 'auditButton'");

        // poster_button gets a listener but no field, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.poster_button, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // unbind nulls the five fields only; the listeners stay attached to their views.
        target.notExpandPart = null;
        target.invitationCode = null;
        target.hasExpandPart = null;
        target.applyButton = null;
        target.auditButton = null;
    }
}

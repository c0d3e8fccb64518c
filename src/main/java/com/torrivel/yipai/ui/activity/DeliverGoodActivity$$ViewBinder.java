/*
 * Looks up the delivery form's company spinner, tracking-number field and confirm button in the
 * source by id and casts each into the matching field of the target activity. It also wires the
 * button so its clicks call the activity's send method. unbind clears the same three fields so the
 * target no longer holds the views.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class DeliverGoodActivity$$ViewBinder<T extends DeliverGoodActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error when the id is missing, and the quoted text names the
    // field in that message.
    view = finder.findRequiredView(source, R.id.company_selecter, "field 'companySelecter'");
    target.companySelecter = finder.castView(view, R.id.company_selecter, "field 'companySelecter'");
    view = finder.findRequiredView(source, R.id.deliver_number, "field 'deliverNumber'");
    target.deliverNumber = finder.castView(view, R.id.deliver_number, "field 'deliverNumber'");
    view = finder.findRequiredView(source, R.id.sure_deliver_btn, "field 'sureDeliverBtn' and method 'send'");
    target.sureDeliverBtn = finder.castView(view, R.id.sure_deliver_btn, "field 'sureDeliverBtn'");
    // The debouncing listener drops a rapid second tap, so one press does not submit the delivery
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.send();
      }
    });
  }

  @Override public void unbind(T target) {
    target.companySelecter = null;
    target.deliverNumber = null;
    target.sureDeliverBtn = null;
  }
}

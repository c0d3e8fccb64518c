/*
 * Connects a MyAttentionActivity to its layout. bind looks up the pager and the two compound
 * buttons by id, stores them in the activity's fields and routes each button's checked changes to
 * showFocus or showFens. unbind later clears the three fields. Every view is fetched with
 * findRequiredView, so a layout that lacks one of these ids fails during bind rather than leaving
 * a field null.
 */
package com.torrivel.yipai.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

/**
 * Wires the pager and button fields and the two checked-change listeners; each listener forwards
 * only the new checked state.
 */
public class MyAttentionActivity$$ViewBinder<T extends MyAttentionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager_content_attention, "field 'pagerContentAttention'");
    target.pagerContentAttention = finder.castView(view, R.id.pager_content_attention, "field 'pagerContentAttention'");
    // The same view is stored in myFocus and then cast to CompoundButton to attach the listener,
    // so the view with this id must be a CompoundButton.
    view = finder.findRequiredView(source, R.id.my_focus, "field 'myFocus' and method 'showFocus'");
    target.myFocus = finder.castView(view, R.id.my_focus, "field 'myFocus'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.showFocus(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.my_fens, "field 'myFens' and method 'showFens'");
    target.myFens = finder.castView(view, R.id.my_fens, "field 'myFens'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.showFens(p1);
        }
      });
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the listeners on the buttons stay attached.
    target.pagerContentAttention = null;
    target.myFocus = null;
    target.myFens = null;
  }
}

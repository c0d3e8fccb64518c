/*
 * Connects the profile activity to its layout. bind looks up each view by id in source, casts it
 * and stores it in the matching field of target, then attaches click and checked-change listeners
 * that forward to target's methods. unbind clears the same fourteen fields that bind set. bind
 * must run after the layout is inflated, because every lookup is required and fails if its id is
 * absent. The description strings appear only in the error reported when a lookup or cast fails,
 * naming the field or method involved.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class PersonalProfileActiviry$$ViewBinder<T extends PersonalProfileActiviry> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView/castView pair resolves one id against source and assigns the cast view
   * to target; the reused local view then carries any listener that follows.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personal_detail_pull_zoom_view, "field 'personalDetailPullZoomView'");
    target.personalDetailPullZoomView = finder.castView(view, R.id.personal_detail_pull_zoom_view, "field 'personalDetailPullZoomView'");
    view = finder.findRequiredView(source, R.id.personal_detail_v2_avatar, "field 'personalDetailV2Avatar'");
    target.personalDetailV2Avatar = finder.castView(view, R.id.personal_detail_v2_avatar, "field 'personalDetailV2Avatar'");
    view = finder.findRequiredView(source, R.id.personal_detail_v2_nickname, "field 'personalDetailV2Nickname'");
    target.personalDetailV2Nickname = finder.castView(view, R.id.personal_detail_v2_nickname, "field 'personalDetailV2Nickname'");
    view = finder.findRequiredView(source, R.id.personal_detail_v2_gender, "field 'personalDetailV2Gender'");
    target.personalDetailV2Gender = finder.castView(view, R.id.personal_detail_v2_gender, "field 'personalDetailV2Gender'");
    // This id both fills a field and gets the focus click handler, so its description names both,
    // and the listener below is set on the same looked-up view.
    view = finder.findRequiredView(source, R.id.personal_detail_v2_focus, "field 'personalDetailV2Focus' and method 'focus'");
    target.personalDetailV2Focus = finder.castView(view, R.id.personal_detail_v2_focus, "field 'personalDetailV2Focus'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap on the follow
    // button triggers target.focus() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.focus();
      }
    });
    view = finder.findRequiredView(source, R.id.personal_detail_v2_hasFocus, "field 'personalDetailV2HasFocus'");
    target.personalDetailV2HasFocus = finder.castView(view, R.id.personal_detail_v2_hasFocus, "field 'personalDetailV2HasFocus'");
    view = finder.findRequiredView(source, R.id.personal_detail_v2_sign, "field 'personalDetailV2Sign'");
    target.personalDetailV2Sign = finder.castView(view, R.id.personal_detail_v2_sign, "field 'personalDetailV2Sign'");
    view = finder.findRequiredView(source, R.id.focus_fens_list, "field 'focusFensList'");
    target.focusFensList = finder.castView(view, R.id.focus_fens_list, "field 'focusFensList'");
    view = finder.findRequiredView(source, R.id.personal_detail_v2_bg, "field 'personalDetailV2Bg'");
    target.personalDetailV2Bg = finder.castView(view, R.id.personal_detail_v2_bg, "field 'personalDetailV2Bg'");
    view = finder.findRequiredView(source, R.id.none_view, "field 'noneView'");
    target.noneView = finder.castView(view, R.id.none_view, "field 'noneView'");
    view = finder.findRequiredView(source, R.id.none_view_img, "field 'noneViewImg'");
    target.noneViewImg = finder.castView(view, R.id.none_view_img, "field 'noneViewImg'");
    view = finder.findRequiredView(source, R.id.none_view_text, "field 'noneViewText'");
    target.noneViewText = finder.castView(view, R.id.none_view_text, "field 'noneViewText'");
    view = finder.findRequiredView(source, R.id.load_more_footer_container, "field 'footer'");
    target.footer = finder.castView(view, R.id.load_more_footer_container, "field 'footer'");
    view = finder.findRequiredView(source, R.id.load_more_footer_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.load_more_footer_progress, "field 'progressBar'");
    // The two radio buttons are not stored in fields; the view is cast to CompoundButton only so a
    // checked-change listener can be attached.
    view = finder.findRequiredView(source, R.id.radio_focus_v2, "method 'focusList'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // p1 is the new checked state, passed through unchanged; the listener fires on both
          // checking and unchecking, and the target methods act only when it is true.
          target.focusList(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.radio_fens_v2, "method 'fensList'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.fensList(p1);
        }
      });
    // The back button is only wired to target.back() and kept in no field, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.personal_detail_v2_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners stay on the views and still reference target until
   * the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.personalDetailPullZoomView = null;
    target.personalDetailV2Avatar = null;
    target.personalDetailV2Nickname = null;
    target.personalDetailV2Gender = null;
    target.personalDetailV2Focus = null;
    target.personalDetailV2HasFocus = null;
    target.personalDetailV2Sign = null;
    target.focusFensList = null;
    target.personalDetailV2Bg = null;
    target.noneView = null;
    target.noneViewImg = null;
    target.noneViewText = null;
    target.footer = null;
    target.progressBar = null;
  }
}

/*
 * Connects a PersonalIntegralActivity's layout to its fields and click handlers. bind looks up
 * each required view in source through the finder and casts three of them into the avatar, name
 * and score fields. It also attaches debouncing click listeners that forward taps to
 * integralDetail or onClick. unbind clears only those three fields; the listeners stay attached to
 * their views.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.library.widgets.CircleImageView;
import com.torrivel.yipai.R;

/**
 * The type parameter lets any subclass of PersonalIntegralActivity reuse this same binding,
 * because it only touches members declared on the base activity.
 */
public class PersonalIntegralActivity$$ViewBinder<T extends PersonalIntegralActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the id is absent from source, so a
    // layout missing this view fails during bind instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar'");
    // castView converts the found View to the field's declared type, which here is
    // CircleImageView, inferred from the assignment target.
    target.userAvatar = finder.castView(view, R.id.user_avatar, "field 'userAvatar'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_score, "field 'userScore'");
    target.userScore = finder.castView(view, R.id.user_score, "field 'userScore'");
    // The integral_detail view is not stored in any field; only its listener refers to it. The
    // debouncing listener drops rapid repeated taps, so a double tap opens one screen, not two.
    view = finder.findRequiredView(source, R.id.integral_detail, "method 'integralDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.integralDetail();
      }
    });
    // All nine task ids share onClick and pass the tapped view on, so the activity chooses its
    // action by switching on that view's id.
    view = finder.findRequiredView(source, R.id.task_recommend, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.task_complete, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.task_bid, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.task_like, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.task_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.task_good_reputation, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.task_knockdown, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.task_publish_post, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.task_comment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared. Each listener still captures target, so the views keep
   * a reference to the activity until they are discarded.
   */
  @Override public void unbind(T target) {
    target.userAvatar = null;
    target.userName = null;
    target.userScore = null;
  }
}

/*
 * Connects each view field of a PostDetailActivity to the view with the matching id in the given
 * source. bind looks up every id, casts it to the field's type, and attaches debouncing click
 * listeners that call favor, comment and share on the target. unbind clears the same nine fields.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class PostDetailActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.PostDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required, so a layout that lacks any of these ids fails at bind time with the
   * field named in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.post_img, "field 'postImg'");
    target.postImg = finder.castView(view, R.id.post_img, "field 'postImg'");
    view = finder.findRequiredView(source, R.id.post_title, "field 'postTitle'");
    target.postTitle = finder.castView(view, R.id.post_title, "field 'postTitle'");
    view = finder.findRequiredView(source, R.id.author_avatar, "field 'authorAvatar'");
    target.authorAvatar = finder.castView(view, R.id.author_avatar, "field 'authorAvatar'");
    view = finder.findRequiredView(source, R.id.author_name, "field 'authorName'");
    target.authorName = finder.castView(view, R.id.author_name, "field 'authorName'");
    view = finder.findRequiredView(source, R.id.post_time, "field 'postTime'");
    target.postTime = finder.castView(view, R.id.post_time, "field 'postTime'");
    view = finder.findRequiredView(source, R.id.like, "field 'like' and method 'favor'");
    target.like = finder.castView(view, R.id.like, "field 'like'");
    // The debouncing listener ignores repeat taps until the current click has been dispatched, so
    // favor is not called twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favor();
      }
    });
    // Here the field and the click method share the name comment.
    view = finder.findRequiredView(source, R.id.comment, "field 'comment' and method 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment();
      }
    });
    view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'share'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.post_content, "field 'postContent'");
    target.postContent = finder.castView(view, R.id.post_content, "field 'postContent'");
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.postImg = null;
    target.postTitle = null;
    target.authorAvatar = null;
    target.authorName = null;
    target.postTime = null;
    target.like = null;
    target.comment = null;
    target.share = null;
    target.postContent = null;
  }
}

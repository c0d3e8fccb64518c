/*
 * Connects each view field of a PostCommentActivity to the view with the matching id in the given
 * source, and wires its click handlers. bind looks up every id with findRequiredView and casts the
 * result to the field's declared type. For btn_send, like and share it also attaches a
 * DebouncingOnClickListener that calls send, favor or share on the target. unbind sets every field
 * that bind filled back to null.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class PostCommentActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.PostCommentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field, and the method where there is one, so that the error
   * raised for a missing or mistyped view points at the right member. As a result, the layout must
   * contain every id listed here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'send'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    // The debouncing listener drops further clicks until the current one has been dispatched, so a
    // quick double tap calls send once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_comment, "field 'editComment'");
    target.editComment = finder.castView(view, R.id.edit_comment, "field 'editComment'");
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
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // favor takes a TextView, so the clicked View is cast first; the "doClick"/"favor" names
        // and indexes are used only in the message if that cast fails.
        target.favor(finder.<TextView>castParam(p0, "doClick", 0, "favor", 0));
      }
    });
    // The field is named tv_comment but the layout id is comment; both spellings have to be kept
    // in step with the activity.
    view = finder.findRequiredView(source, R.id.comment, "field 'tv_comment'");
    target.tv_comment = finder.castView(view, R.id.comment, "field 'tv_comment'");
    view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'share'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.list_view_comments, "field 'listViewComments'");
    target.listViewComments = finder.castView(view, R.id.list_view_comments, "field 'listViewComments'");
    view = finder.findRequiredView(source, R.id.post_content, "field 'postContent'");
    target.postContent = finder.castView(view, R.id.post_content, "field 'postContent'");
    view = finder.findRequiredView(source, R.id.post_img_grid, "field 'postImgGrid'");
    target.postImgGrid = finder.castView(view, R.id.post_img_grid, "field 'postImgGrid'");
    view = finder.findRequiredView(source, R.id.normal_header_wrap, "field 'normalHeaderWrap'");
    target.normalHeaderWrap = finder.castView(view, R.id.normal_header_wrap, "field 'normalHeaderWrap'");
    view = finder.findRequiredView(source, R.id.official_header_wrap, "field 'officialHeaderWrap'");
    target.officialHeaderWrap = finder.castView(view, R.id.official_header_wrap, "field 'officialHeaderWrap'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.btnSend = null;
    target.editComment = null;
    target.postImg = null;
    target.postTitle = null;
    target.authorAvatar = null;
    target.authorName = null;
    target.postTime = null;
    target.like = null;
    target.tv_comment = null;
    target.share = null;
    target.listViewComments = null;
    target.postContent = null;
    target.postImgGrid = null;
    target.normalHeaderWrap = null;
    target.officialHeaderWrap = null;
  }
}

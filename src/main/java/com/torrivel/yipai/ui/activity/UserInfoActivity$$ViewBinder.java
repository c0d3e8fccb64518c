/*
 * Connects UserInfoActivity's view fields and click handlers to its layout. bind looks up each
 * required view by id in source, casts it into the matching field of target and, for clickable
 * views, attaches a debouncing listener that calls a method on target. Two different rows,
 * goto_myAddress and add_Address, both lead to changeMyAddress. unbind clears the fields bind
 * filled. It does not touch the listeners, so the views keep their click handlers.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Reuses the single local view for every lookup. target is final because each anonymous listener
   * captures it and calls it later. Each description string names the field or method that needs
   * the id, and it appears in the failure findRequiredView raises when the layout lacks that id.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatarImg, "field 'avatarImg'");
    target.avatarImg = finder.castView(view, R.id.avatarImg, "field 'avatarImg'");
    view = finder.findRequiredView(source, R.id.nicknameText, "field 'nicknameText'");
    target.nicknameText = finder.castView(view, R.id.nicknameText, "field 'nicknameText'");
    view = finder.findRequiredView(source, R.id.receive_name, "field 'receiveName'");
    target.receiveName = finder.castView(view, R.id.receive_name, "field 'receiveName'");
    view = finder.findRequiredView(source, R.id.receive_phone, "field 'receivePhone'");
    target.receivePhone = finder.castView(view, R.id.receive_phone, "field 'receivePhone'");
    view = finder.findRequiredView(source, R.id.receive_address, "field 'receiveAddress'");
    target.receiveAddress = finder.castView(view, R.id.receive_address, "field 'receiveAddress'");
    // This view both fills a field and gets a click handler, which is why its description names
    // the field and the method together.
    view = finder.findRequiredView(source, R.id.goto_myAddress, "field 'gotoMyAddress' and method 'changeMyAddress'");
    target.gotoMyAddress = finder.castView(view, R.id.goto_myAddress, "field 'gotoMyAddress'");
    // A DebouncingOnClickListener drops a repeat click that arrives before its debounce resets, so
    // a quick double tap runs changeMyAddress once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeMyAddress();
      }
    });
    // Uses the same handler as goto_myAddress. Whichever of the two rows is visible, a tap opens
    // the address list.
    view = finder.findRequiredView(source, R.id.add_Address, "field 'addAddress' and method 'changeMyAddress'");
    target.addAddress = finder.castView(view, R.id.add_Address, "field 'addAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeMyAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.bind_phone_icon, "field 'bindPhoneIcon'");
    target.bindPhoneIcon = finder.castView(view, R.id.bind_phone_icon, "field 'bindPhoneIcon'");
    view = finder.findRequiredView(source, R.id.unbind_phone_icon, "field 'unbindPhoneIcon'");
    target.unbindPhoneIcon = finder.castView(view, R.id.unbind_phone_icon, "field 'unbindPhoneIcon'");
    view = finder.findRequiredView(source, R.id.phone_bind_status, "field 'phoneBindStatus'");
    target.phoneBindStatus = finder.castView(view, R.id.phone_bind_status, "field 'phoneBindStatus'");
    view = finder.findRequiredView(source, R.id.bind_wx_icon, "field 'bindWxIcon'");
    target.bindWxIcon = finder.castView(view, R.id.bind_wx_icon, "field 'bindWxIcon'");
    view = finder.findRequiredView(source, R.id.unbind_wx_icon, "field 'unbindWxIcon'");
    target.unbindWxIcon = finder.castView(view, R.id.unbind_wx_icon, "field 'unbindWxIcon'");
    view = finder.findRequiredView(source, R.id.wechat_bind_status, "field 'wechatBindStatus'");
    target.wechatBindStatus = finder.castView(view, R.id.wechat_bind_status, "field 'wechatBindStatus'");
    // The remaining four views only get click handlers and are stored in no field, so unbind has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.change_avatar, "method 'changeAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.goto_nickname, "method 'changeNickname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeNickname();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_bind, "method 'bindPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.wechat_bind, "method 'bindWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindWechat();
      }
    });
  }

  /**
   * Only nulls the fields that bind assigned. Any listener still attached to a view would call
   * target if that view were clicked after unbind.
   */
  @Override public void unbind(T target) {
    target.avatarImg = null;
    target.nicknameText = null;
    target.receiveName = null;
    target.receivePhone = null;
    target.receiveAddress = null;
    target.gotoMyAddress = null;
    target.addAddress = null;
    target.bindPhoneIcon = null;
    target.unbindPhoneIcon = null;
    target.phoneBindStatus = null;
    target.bindWxIcon = null;
    target.unbindWxIcon = null;
    target.wechatBindStatus = null;
  }
}

/*
 * Connects MasterDetailActivity to its layout. bind looks up each view by resource id, casts it to
 * the type of the matching field and stores it on the target. It also attaches click and
 * item-click listeners that forward to the activity's handler methods. bind has to run once the
 * layout exists and before any bound field is read. unbind clears the stored view fields so the
 * target no longer refers to them. The description string passed with each lookup names the field
 * or method in the error raised when a view is absent or has the wrong type.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class MasterDetailActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.MasterDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a missing id fails the whole bind rather than
   * leaving a null field. The single local view is reused for each id in turn, and each listener
   * is attached to whichever view it holds at that moment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.master_detail_v2_bg, "field 'masterDetailV2Bg'");
    target.masterDetailV2Bg = finder.castView(view, R.id.master_detail_v2_bg, "field 'masterDetailV2Bg'");
    view = finder.findRequiredView(source, R.id.master_detail_v2_nickname, "field 'masterDetailV2Nickname'");
    target.masterDetailV2Nickname = finder.castView(view, R.id.master_detail_v2_nickname, "field 'masterDetailV2Nickname'");
    view = finder.findRequiredView(source, R.id.master_detail_v2_gender, "field 'masterDetailV2Gender'");
    target.masterDetailV2Gender = finder.castView(view, R.id.master_detail_v2_gender, "field 'masterDetailV2Gender'");
    view = finder.findRequiredView(source, R.id.master_detail_v2_avatar, "field 'masterDetailV2Avatar'");
    target.masterDetailV2Avatar = finder.castView(view, R.id.master_detail_v2_avatar, "field 'masterDetailV2Avatar'");
    view = finder.findRequiredView(source, R.id.master_detail_v2_fensNum, "field 'fensNum'");
    target.fensNum = finder.castView(view, R.id.master_detail_v2_fensNum, "field 'fensNum'");
    view = finder.findRequiredView(source, R.id.master_detail_v2_focusNum, "field 'focusNum'");
    target.focusNum = finder.castView(view, R.id.master_detail_v2_focusNum, "field 'focusNum'");
    // This view both fills a field and gets a listener, so its description names both. The
    // listener is set on the local reference, which is the same object just stored in the field.
    view = finder.findRequiredView(source, R.id.master_detail_v2_focus, "field 'masterDetailV2Focus' and method 'follow'");
    target.masterDetailV2Focus = finder.castView(view, R.id.master_detail_v2_focus, "field 'masterDetailV2Focus'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a burst of taps in one frame reaches follow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.follow();
      }
    });
    view = finder.findRequiredView(source, R.id.master_detail_v2_hasFocus, "field 'masterDetailV2HasFocus'");
    target.masterDetailV2HasFocus = finder.castView(view, R.id.master_detail_v2_hasFocus, "field 'masterDetailV2HasFocus'");
    view = finder.findRequiredView(source, R.id.master_detail_v2_yiquNum, "field 'postNumText'");
    target.postNumText = finder.castView(view, R.id.master_detail_v2_yiquNum, "field 'postNumText'");
    view = finder.findRequiredView(source, R.id.medal_part, "field 'medalPart'");
    target.medalPart = finder.castView(view, R.id.medal_part, "field 'medalPart'");
    view = finder.findRequiredView(source, R.id.master_detail_v2_intro_part, "field 'masterDetailV2IntroPart' and method 'masterIntro'");
    target.masterDetailV2IntroPart = finder.castView(view, R.id.master_detail_v2_intro_part, "field 'masterDetailV2IntroPart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.masterIntro();
      }
    });
    // The grid is cast to AdapterView so that an item listener can be set. Of the four callback
    // arguments, only the position p2 is passed on; the activity then reads the item from its
    // adapter at that index.
    view = finder.findRequiredView(source, R.id.artwork_grid_v2, "field 'artworkGridV2' and method 'onAuctionItemClick'");
    target.artworkGridV2 = finder.castView(view, R.id.artwork_grid_v2, "field 'artworkGridV2'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onAuctionItemClick(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.master_detail_pull_zoom_view, "field 'masterDetailPullZoomView'");
    target.masterDetailPullZoomView = finder.castView(view, R.id.master_detail_pull_zoom_view, "field 'masterDetailPullZoomView'");
    view = finder.findRequiredView(source, R.id.none_view_art, "field 'noneViewArt'");
    target.noneViewArt = finder.castView(view, R.id.none_view_art, "field 'noneViewArt'");
    view = finder.findRequiredView(source, R.id.master_desc_text, "field 'masterDescText'");
    target.masterDescText = finder.castView(view, R.id.master_desc_text, "field 'masterDescText'");
    view = finder.findRequiredView(source, R.id.load_more_footer_container, "field 'footer'");
    target.footer = finder.castView(view, R.id.load_more_footer_container, "field 'footer'");
    view = finder.findRequiredView(source, R.id.load_more_footer_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.load_more_footer_progress, "field 'progressBar'");
    // These ids have no field, only a handler method, so each view is used to attach its listener
    // and then dropped.
    view = finder.findRequiredView(source, R.id.fens_page, "method 'gotoFensPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.gotoFensPage();
      }
    });
    view = finder.findRequiredView(source, R.id.focus_page, "method 'gotoFocusPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.gotoFocusPage();
      }
    });
    view = finder.findRequiredView(source, R.id.post_page, "method 'gotoPostPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.gotoPostPage();
      }
    });
    view = finder.findRequiredView(source, R.id.master_detail_v2_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.master_detail_v2_share, "method 'shareBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.shareBtn();
      }
    });
  }

  /**
   * Clears the same seventeen fields that bind assigns, in the same order. The views that only
   * received listeners have no field to clear, and every listener stays set on its view.
   */
  @Override public void unbind(T target) {
    target.masterDetailV2Bg = null;
    target.masterDetailV2Nickname = null;
    target.masterDetailV2Gender = null;
    target.masterDetailV2Avatar = null;
    target.fensNum = null;
    target.focusNum = null;
    target.masterDetailV2Focus = null;
    target.masterDetailV2HasFocus = null;
    target.postNumText = null;
    target.medalPart = null;
    target.masterDetailV2IntroPart = null;
    target.artworkGridV2 = null;
    target.masterDetailPullZoomView = null;
    target.noneViewArt = null;
    target.masterDescText = null;
    target.footer = null;
    target.progressBar = null;
  }
}

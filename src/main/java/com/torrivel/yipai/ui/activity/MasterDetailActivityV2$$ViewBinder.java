/*
 * Wires MasterDetailActivityV2 to its layout. bind looks up each view by id in source, casts
 * fourteen of them into the target's fields, and attaches listeners that call the target's
 * handlers. Item clicks on the artwork grid and the preference list forward only the position, and
 * the back, share and more-artwork buttons call back, shareMaster and moreArtwork. unbind nulls
 * the same fourteen fields.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.library.widgets.CircleImageView;
import com.torrivel.library.widgets.NoScrollGridView;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.library.widgets.image.RatioImageView;
import com.torrivel.yipai.R;

public class MasterDetailActivityV2$$ViewBinder<T extends MasterDetailActivityV2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds the view, then castView checks it against the field's type, giving the same
    // description if it does not match.
    view = finder.findRequiredView(source, R.id.master_cover, "field 'masterCover'");
    target.masterCover = finder.castView(view, R.id.master_cover, "field 'masterCover'");
    view = finder.findRequiredView(source, R.id.master_logo, "field 'masterLogo'");
    target.masterLogo = finder.castView(view, R.id.master_logo, "field 'masterLogo'");
    view = finder.findRequiredView(source, R.id.master_name, "field 'masterName'");
    target.masterName = finder.castView(view, R.id.master_name, "field 'masterName'");
    view = finder.findRequiredView(source, R.id.master_summary, "field 'masterSummary'");
    target.masterSummary = finder.castView(view, R.id.master_summary, "field 'masterSummary'");
    view = finder.findRequiredView(source, R.id.artwork_total, "field 'artworkTotal'");
    target.artworkTotal = finder.castView(view, R.id.artwork_total, "field 'artworkTotal'");
    view = finder.findRequiredView(source, R.id.master_brand_desc, "field 'masterBrandDesc'");
    target.masterBrandDesc = finder.castView(view, R.id.master_brand_desc, "field 'masterBrandDesc'");
    // The description names both the field and the handler, so a missing id reports both.
    view = finder.findRequiredView(source, R.id.master_artwork, "field 'masterArtwork' and method 'itemClick'");
    target.masterArtwork = finder.castView(view, R.id.master_artwork, "field 'masterArtwork'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // Of the four arguments only the position p2 reaches itemClick; the clicked view and the
        // row id are ignored.
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.itemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.brand_desc_part, "field 'brandPart'");
    target.brandPart = finder.castView(view, R.id.brand_desc_part, "field 'brandPart'");
    view = finder.findRequiredView(source, R.id.artwork_part, "field 'artworkPart'");
    target.artworkPart = finder.castView(view, R.id.artwork_part, "field 'artworkPart'");
    view = finder.findRequiredView(source, R.id.preference_list, "field 'preferenceList' and method 'preferenceItem'");
    target.preferenceList = finder.castView(view, R.id.preference_list, "field 'preferenceList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Same forwarding as the artwork grid: only the position reaches preferenceItem.
          target.preferenceItem(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.preference_part, "field 'preferencePart'");
    target.preferencePart = finder.castView(view, R.id.preference_part, "field 'preferencePart'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'back'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // ButterKnife's debouncing listener ignores further clicks until the main thread has moved
    // past the current one, so a quick double tap calls back once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'shareMaster'");
    target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
    // Share taps are debounced the same way, which keeps a double tap from sending two
    // share-parameter requests through shareMaster.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.shareMaster();
        }
      });
    // The root layout is bound as a field but gets no listener.
    view = finder.findRequiredView(source, R.id.activity_master_detail_v2, "field 'activityMasterDetailV2'");
    target.activityMasterDetailV2 = finder.castView(view, R.id.activity_master_detail_v2, "field 'activityMasterDetailV2'");
    // more_artwork is bound only for its click handler, with no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.more_artwork, "method 'moreArtwork'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.moreArtwork();
        }
      });
  }

  /**
   * Clears the fields set in bind; the listeners attached there stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.masterCover = null;
    target.masterLogo = null;
    target.masterName = null;
    target.masterSummary = null;
    target.artworkTotal = null;
    target.masterBrandDesc = null;
    target.masterArtwork = null;
    target.brandPart = null;
    target.artworkPart = null;
    target.preferenceList = null;
    target.preferencePart = null;
    target.btnBack = null;
    target.btnShare = null;
    target.activityMasterDetailV2 = null;
  }
}

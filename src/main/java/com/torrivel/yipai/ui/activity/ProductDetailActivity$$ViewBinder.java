/*
 * Connects ProductDetailActivity's annotated fields and click handlers to the views in its layout.
 * bind looks up each required view by id in the source, casts it to the field's type and stores it
 * on the target. For buttons with a handler, it also attaches a debouncing click listener that
 * calls the activity method. unbind clears the fields again, so they are only usable between the
 * two calls.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.torrivel.yipai.R;

public class ProductDetailActivity$$ViewBinder<T extends ProductDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws when the id is missing from the source, using the quoted
   * description in its message, so every listed view must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.prod_price, "field 'prodPrice'");
    target.prodPrice = finder.castView(view, R.id.prod_price, "field 'prodPrice'");
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.prod_name, "field 'prodName'");
    target.prodName = finder.castView(view, R.id.prod_name, "field 'prodName'");
    view = finder.findRequiredView(source, R.id.prod_desc, "field 'prodDesc'");
    target.prodDesc = finder.castView(view, R.id.prod_desc, "field 'prodDesc'");
    view = finder.findRequiredView(source, R.id.master_name, "field 'masterName'");
    target.masterName = finder.castView(view, R.id.master_name, "field 'masterName'");
    view = finder.findRequiredView(source, R.id.avatar_img, "field 'avatar_img'");
    target.avatar_img = finder.castView(view, R.id.avatar_img, "field 'avatar_img'");
    view = finder.findRequiredView(source, R.id.address_text, "field 'address_text'");
    target.address_text = finder.castView(view, R.id.address_text, "field 'address_text'");
    view = finder.findRequiredView(source, R.id.master_info_wrap, "field 'master_info_wrap'");
    target.master_info_wrap = finder.castView(view, R.id.master_info_wrap, "field 'master_info_wrap'");
    // These three buttons get both a field and a listener; the same looked-up view is stored and
    // then wired to its handler.
    view = finder.findRequiredView(source, R.id.btn_not_collect, "field 'btnNotCollect' and method 'collect'");
    target.btnNotCollect = finder.castView(view, R.id.btn_not_collect, "field 'btnNotCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.collect();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_has_collect, "field 'btnHasCollect' and method 'cancelCollect'");
    target.btnHasCollect = finder.castView(view, R.id.btn_has_collect, "field 'btnHasCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelCollect();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_order, "field 'btnOrder' and method 'order'");
    target.btnOrder = finder.castView(view, R.id.btn_order, "field 'btnOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.order();
      }
    });
    // The share, intro and back buttons get a listener only, with no field on the target.
    view = finder.findRequiredView(source, R.id.btn_share, "method 'onShareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam casts the clicked view to ImageButton before it is passed on, so onShareClick
        // receives the button it can disable.
        target.onShareClick(finder.<ImageButton>castParam(p0, "doClick", 0, "onShareClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.intro_btn, "method 'goIntro'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goIntro();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Sets the eleven bound fields to null; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.prodPrice = null;
    target.banner = null;
    target.prodName = null;
    target.prodDesc = null;
    target.masterName = null;
    target.avatar_img = null;
    target.address_text = null;
    target.master_info_wrap = null;
    target.btnNotCollect = null;
    target.btnHasCollect = null;
    target.btnOrder = null;
  }
}

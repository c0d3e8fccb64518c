/*
 * Looks up every view the product detail page needs by id in source, casts it to the type of the
 * matching field on target and stores it there, then attaches click listeners that call the
 * target's handler methods. bind has to run once the layout holding these ids is in place, because
 * every lookup is required. unbind later clears the same thirteen view fields. The back, share and
 * cart views get only listeners, so unbind has nothing of theirs to clear.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.library.widgets.SquareImageView;
import com.torrivel.yipai.R;

public class ProductDetailActivityV2$$ViewBinder<T extends com.torrivel.yipai.ui.activity.ProductDetailActivityV2> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how source is searched, so the same steps work for any source it understands.
   * view is reused for every lookup and matters only until the next assignment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not of the
    // field's type; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.product_price, "field 'productPrice'");
    target.productPrice = finder.castView(view, R.id.product_price, "field 'productPrice'");
    view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.bottom = finder.castView(view, R.id.bottom, "field 'bottom'");
    view = finder.findRequiredView(source, R.id.product_cover, "field 'productCover'");
    target.productCover = finder.castView(view, R.id.product_cover, "field 'productCover'");
    view = finder.findRequiredView(source, R.id.product_name, "field 'productName'");
    target.productName = finder.castView(view, R.id.product_name, "field 'productName'");
    view = finder.findRequiredView(source, R.id.product_price_tag, "field 'productPriceTag'");
    target.productPriceTag = finder.castView(view, R.id.product_price_tag, "field 'productPriceTag'");
    view = finder.findRequiredView(source, R.id.master_label, "field 'masterLabel'");
    target.masterLabel = finder.castView(view, R.id.master_label, "field 'masterLabel'");
    view = finder.findRequiredView(source, R.id.master_logo, "field 'masterLogo' and method 'master'");
    target.masterLogo = finder.castView(view, R.id.master_logo, "field 'masterLogo'");
    // DebouncingOnClickListener drops extra taps that arrive before it re-enables itself, so a
    // quick double tap calls master() once. The listener captures target, which is why the
    // parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.master();
      }
    });
    view = finder.findRequiredView(source, R.id.master_name, "field 'masterName'");
    target.masterName = finder.castView(view, R.id.master_name, "field 'masterName'");
    view = finder.findRequiredView(source, R.id.master_brand, "field 'masterBrand'");
    target.masterBrand = finder.castView(view, R.id.master_brand, "field 'masterBrand'");
    // The buy button both fills buyBtn and forwards taps to buy(), which is why this lookup's
    // description names a field and a method.
    view = finder.findRequiredView(source, R.id.buy_btn, "field 'buyBtn' and method 'buy'");
    target.buyBtn = finder.castView(view, R.id.buy_btn, "field 'buyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buy();
      }
    });
    view = finder.findRequiredView(source, R.id.product_desc, "field 'productDesc'");
    target.productDesc = finder.castView(view, R.id.product_desc, "field 'productDesc'");
    view = finder.findRequiredView(source, R.id.service_phone, "field 'servicePhone' and method 'contect'");
    target.servicePhone = finder.castView(view, R.id.service_phone, "field 'servicePhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.contect();
      }
    });
    view = finder.findRequiredView(source, R.id.hint_list, "field 'hintList'");
    target.hintList = finder.castView(view, R.id.hint_list, "field 'hintList'");
    // Back, share and cart are looked up only to attach listeners; no field keeps them.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cart, "method 'openCart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openCart();
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on the views and still
   * hold target.
   */
  @Override public void unbind(T target) {
    target.productPrice = null;
    target.bottom = null;
    target.productCover = null;
    target.productName = null;
    target.productPriceTag = null;
    target.masterLabel = null;
    target.masterLogo = null;
    target.masterName = null;
    target.masterBrand = null;
    target.buyBtn = null;
    target.productDesc = null;
    target.servicePhone = null;
    target.hintList = null;
  }
}

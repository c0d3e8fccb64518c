/*
 * Connects the product detail screen's layout to its activity. bind looks up each view by id in
 * source, casts it into the matching field of target, and attaches click listeners that forward to
 * the target's handler methods. A lookup or cast fails with an error that quotes its description
 * string when the layout lacks the id or the view has another type. Some views get only a field,
 * some only a listener, and some get both. unbind clears the fields again but leaves the listeners
 * in place.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.library.widgets.NoScrollGridView;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.library.widgets.SquareImageView;
import com.torrivel.yipai.R;

/**
 * Typed on T so the same binder serves the activity or any subclass of it; every field it writes
 * must stay non-private in the activity for these direct assignments to compile.
 */
public class MallProductDetailActivity$$ViewBinder<T extends MallProductDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup, so each setOnClickListener call below acts on the
    // view found just before it; moving a lookup away from its listener breaks that pairing.
    View view;
    view = finder.findRequiredView(source, R.id.product_price, "field 'productPrice'");
    target.productPrice = (TextView) finder.castView(view, R.id.product_price, "field 'productPrice'");
    view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.bottom = (RelativeLayout) finder.castView(view, R.id.bottom, "field 'bottom'");
    view = finder.findRequiredView(source, R.id.product_cover, "field 'productCover'");
    target.productCover = (SquareImageView) finder.castView(view, R.id.product_cover, "field 'productCover'");
    view = finder.findRequiredView(source, R.id.product_name, "field 'productName'");
    target.productName = (TextView) finder.castView(view, R.id.product_name, "field 'productName'");
    view = finder.findRequiredView(source, R.id.product_price_tag, "field 'productPriceTag'");
    target.productPriceTag = (TextView) finder.castView(view, R.id.product_price_tag, "field 'productPriceTag'");
    // The seller logo is both a field and a click target; a tap calls master, which opens the
    // seller page once detail has loaded.
    view = finder.findRequiredView(source, R.id.master_logo, "field 'masterLogo' and method 'master'");
    target.masterLogo = (SquareImageView) finder.castView(view, R.id.master_logo, "field 'masterLogo'");
    // DebouncingOnClickListener runs doClick for a tap but debounces rapid repeated taps, so a
    // quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.master();
      }
    });
    view = finder.findRequiredView(source, R.id.master_name, "field 'masterName'");
    target.masterName = (TextView) finder.castView(view, R.id.master_name, "field 'masterName'");
    view = finder.findRequiredView(source, R.id.master_brand, "field 'masterBrand'");
    target.masterBrand = (TextView) finder.castView(view, R.id.master_brand, "field 'masterBrand'");
    view = finder.findRequiredView(source, R.id.buy_btn, "field 'buyBtn' and method 'onClick'");
    target.buyBtn = (TextView) finder.castView(view, R.id.buy_btn, "field 'buyBtn'");
    // The tapped view is passed on so onClick can tell buy_btn apart from the other views it
    // serves by comparing ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.product_desc, "field 'productDesc'");
    target.productDesc = (WebView) finder.castView(view, R.id.product_desc, "field 'productDesc'");
    view = finder.findRequiredView(source, R.id.service_phone, "field 'servicePhone' and method 'contect'");
    target.servicePhone = (TextView) finder.castView(view, R.id.service_phone, "field 'servicePhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.contect();
      }
    });
    view = finder.findRequiredView(source, R.id.hint_list, "field 'hintList'");
    target.hintList = (NoScrollListView) finder.castView(view, R.id.hint_list, "field 'hintList'");
    // The grid's item listener passes on only the tapped position; itemClick looks the SKU up in
    // its adapter by that index.
    view = finder.findRequiredView(source, R.id.sku_list, "field 'skuList' and method 'itemClick'");
    target.skuList = (NoScrollGridView) finder.castView(view, R.id.sku_list, "field 'skuList'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.itemClick(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.sku_part, "field 'skuPart'");
    target.skuPart = (LinearLayout) finder.castView(view, R.id.sku_part, "field 'skuPart'");
    view = finder.findRequiredView(source, R.id.buy_num, "field 'buyNum'");
    target.buyNum = (TextView) finder.castView(view, R.id.buy_num, "field 'buyNum'");
    view = finder.findRequiredView(source, R.id.cart_count, "field 'cartCount'");
    target.cartCount = (TextView) finder.castView(view, R.id.cart_count, "field 'cartCount'");
    view = finder.findRequiredView(source, R.id.master_part, "field 'masterPart'");
    target.masterPart = (RelativeLayout) finder.castView(view, R.id.master_part, "field 'masterPart'");
    // The back and share buttons have no fields, only listeners, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    // price_part holds one listener that runs buy first and then onClick; a view keeps a single
    // click listener, so both handlers bound to this view must share this one.
    view = finder.findRequiredView(source, R.id.price_part, "method 'buy' and method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy();
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cart, "method 'openCart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCart();
      }
    });
    // Both quantity buttons share onClick, which switches on the view id to add or remove one
    // item.
    view = finder.findRequiredView(source, R.id.buyNum_add_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buyNum_reduce_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields set in bind; the click and item listeners stay attached to their
   * views and still hold target.
   */
  @Override
  public void unbind(T target) {
    target.productPrice = null;
    target.bottom = null;
    target.productCover = null;
    target.productName = null;
    target.productPriceTag = null;
    target.masterLogo = null;
    target.masterName = null;
    target.masterBrand = null;
    target.buyBtn = null;
    target.productDesc = null;
    target.servicePhone = null;
    target.hintList = null;
    target.skuList = null;
    target.skuPart = null;
    target.buyNum = null;
    target.cartCount = null;
    target.masterPart = null;
  }
}

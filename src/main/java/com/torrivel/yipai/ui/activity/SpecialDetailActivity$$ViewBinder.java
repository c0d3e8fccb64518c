/*
 * Binds the detail screen's views into SpecialDetailActivity's fields by resource id and wires its
 * click handlers. bind looks up each view in the source, casts it to the field's type and, where a
 * handler is declared, attaches a listener that forwards to the activity method. unbind clears
 * only the fields. The listeners stay on the views.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.library.widgets.CircleImageView;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.ui.webview.CommonWebView;
import com.torrivel.yipai.R;

/**
 * T is bounded by SpecialDetailActivity so the binder can write its package-private view fields
 * and call its handler methods directly.
 */
public class SpecialDetailActivity$$ViewBinder<T extends SpecialDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source layout. The quoted text names
    // the field or method in that error, so a missing view fails binding at once rather than
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.special_cover, "field 'specialCover'");
    target.specialCover = finder.castView(view, R.id.special_cover, "field 'specialCover'");
    view = finder.findRequiredView(source, R.id.special_web, "field 'specialWeb'");
    target.specialWeb = finder.castView(view, R.id.special_web, "field 'specialWeb'");
    // The list view is looked up once and serves both the field assignment and the item-click
    // wiring, so its description names both.
    view = finder.findRequiredView(source, R.id.special_product_list, "field 'specialProductList' and method 'itemClick'");
    target.specialProductList = finder.castView(view, R.id.special_product_list, "field 'specialProductList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the row position reaches itemClick. The parent, row view and row id are dropped,
          // so the activity resolves the item from its own adapter.
          target.itemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.master_part, "field 'masterPart'");
    target.masterPart = finder.castView(view, R.id.master_part, "field 'masterPart'");
    view = finder.findRequiredView(source, R.id.master_logo, "field 'masterLogo' and method 'master'");
    target.masterLogo = finder.castView(view, R.id.master_logo, "field 'masterLogo'");
    // ButterKnife's debouncing listener drops taps that come in rapid succession, so a double tap
    // on the master logo opens the master page once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.master();
        }
      });
    view = finder.findRequiredView(source, R.id.master_name, "field 'masterName'");
    target.masterName = finder.castView(view, R.id.master_name, "field 'masterName'");
    view = finder.findRequiredView(source, R.id.master_brand, "field 'masterBrand'");
    target.masterBrand = finder.castView(view, R.id.master_brand, "field 'masterBrand'");
    view = finder.findRequiredView(source, R.id.goto_product_list, "field 'gotoProductList' and method 'goProducts'");
    target.gotoProductList = finder.castView(view, R.id.goto_product_list, "field 'gotoProductList'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.goProducts();
        }
      });
    // The back and share buttons are bound only for their click methods and have no field, which
    // is why unbind does not touch them.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_share, "method 'share'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.share();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.scrollView = null;
    target.specialCover = null;
    target.specialWeb = null;
    target.specialProductList = null;
    target.masterPart = null;
    target.masterLogo = null;
    target.masterName = null;
    target.masterBrand = null;
    target.gotoProductList = null;
  }
}

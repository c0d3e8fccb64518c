/*
 * Binds the seven catalog menu items of a MallCatalogBoard popup to its onMenuItemClick handler.
 * bind looks up each view by id inside source and attaches a debouncing listener that passes the
 * clicked view to the target. Every item shares one handler, so the handler tells them apart by
 * view id.
 */
package com.torrivel.yipai.ui.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class MallCatalogBoard$$ViewBinder<T extends MallCatalogBoard> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from source, with the given text naming the method
   * that needed it. So the inflated layout must contain all seven ids before binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.catalog_all, "method 'onMenuItemClick'");
    // DebouncingOnClickListener drops further clicks arriving before the current one finishes its
    // frame, so rapid double taps reach onMenuItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.catalog_cuiyu, "method 'onMenuItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.catalog_angong, "method 'onMenuItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.catalog_chaxiang, "method 'onMenuItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.catalog_jinxiu, "method 'onMenuItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.catalog_wenwuan, "method 'onMenuItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.catalog_zhumu, "method 'onMenuItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
  }

  /**
   * No fields were bound, so nothing is cleared here; the click listeners stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
  }
}

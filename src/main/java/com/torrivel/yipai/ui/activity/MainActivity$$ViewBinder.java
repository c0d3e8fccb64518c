/*
 * Binds MainActivity's views for ButterKnife. bind looks up the page container and the 'me' badge
 * by id, casts them into the target's fields, and gives each of the five tab buttons a click
 * listener that forwards to onTabBtnClick. unbind clears only the two view fields.
 */
package com.torrivel.yipai.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, so a
    // renamed id in activity_main surfaces here at bind time.
    view = finder.findRequiredView(source, R.id.page_container, "field 'pageContainer'");
    target.pageContainer = finder.castView(view, R.id.page_container, "field 'pageContainer'");
    view = finder.findRequiredView(source, R.id.badge_me, "field 'badge_me_img'");
    target.badge_me_img = finder.castView(view, R.id.badge_me, "field 'badge_me_img'");
    view = finder.findRequiredView(source, R.id.radio_btn_home, "method 'onTabBtnClick'");
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled, so a quick double tap switches the tab once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radio_btn_mall, "method 'onTabBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radio_btn_auction, "method 'onTabBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radio_btn_master, "method 'onTabBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radio_btn_me, "method 'onTabBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listeners set in bind stay on their views; only the activity's references to the
    // two views are dropped.
    target.pageContainer = null;
    target.badge_me_img = null;
  }
}

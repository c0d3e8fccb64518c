/*
 * Attaches the add-auction screen's views to the activity's fields and wires two click handlers.
 * bind looks up each id in source through finder, casts it to the field's widget type and stores
 * it on target. unbind drops the same five references.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class AddAuctionActivity$$ViewBinder<T extends AddAuctionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the two anonymous click listeners capture it and call its methods on
   * each click.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind when the id is absent; the string names the field for that
    // failure report.
    view = (View) finder.findRequiredView(source, R.id.auction_name, "field 'auctionName'");
    target.auctionName = (EditText) finder.castView(view, R.id.auction_name, "field 'auctionName'");
    view = (View) finder.findRequiredView(source, R.id.auction_category, "field 'auctionCategory' and method 'openCategory'");
    target.auctionCategory = (TextView) finder.castView(view, R.id.auction_category, "field 'auctionCategory'");
    // Clicks on the category text are routed to openCategory through ButterKnife's debouncing
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openCategory();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.auction_detail, "field 'auctionDetail'");
    target.auctionDetail = (EditText) finder.castView(view, R.id.auction_detail, "field 'auctionDetail'");
    view = (View) finder.findRequiredView(source, R.id.auction_img_grid, "field 'auctionImgGrid'");
    target.auctionImgGrid = (GridView) finder.castView(view, R.id.auction_img_grid, "field 'auctionImgGrid'");
    // The same view object serves both as the btnNext field and as the source of clicks for
    // next().
    view = (View) finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'next'");
    target.btnNext = (Button) finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
  }

  /**
   * Nulls every field bind assigned, so the activity no longer refers to these views.
   */
  @Override public void unbind(T target) {
    target.auctionName = null;
    target.auctionCategory = null;
    target.auctionDetail = null;
    target.auctionImgGrid = null;
    target.btnNext = null;
  }
}

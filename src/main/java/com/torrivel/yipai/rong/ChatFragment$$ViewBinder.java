/*
 * Connects a ChatFragment to its inflated layout. bind looks up each required view by id in
 * source, casts it into the matching field on target, and attaches debounced click listeners that
 * call the fragment's bid, add and reduce methods. unbind clears only the three view fields and
 * leaves the listeners on the views.
 */
package com.torrivel.yipai.rong;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class ChatFragment$$ViewBinder<T extends ChatFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bid_bar, "field 'bidding_view'");
    target.bidding_view = finder.castView(view, R.id.bid_bar, "field 'bidding_view'");
    // The btn_bid view feeds both the bid_btn field and the bid click listener. findRequiredView
    // fails with the quoted description if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.btn_bid, "field 'bid_btn' and method 'bid'");
    target.bid_btn = finder.castView(view, R.id.btn_bid, "field 'bid_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bid();
      }
    });
    view = finder.findRequiredView(source, R.id.bid_price, "field 'price_input'");
    target.price_input = finder.castView(view, R.id.bid_price, "field 'price_input'");
    // btn_add and btn_reduce have no field on the fragment, so their listeners are the only link
    // back to the target.
    view = finder.findRequiredView(source, R.id.btn_add, "method 'add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.add();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_reduce, "method 'reduce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reduce();
      }
    });
  }

  @Override public void unbind(T target) {
    target.bidding_view = null;
    target.bid_btn = null;
    target.price_input = null;
  }
}

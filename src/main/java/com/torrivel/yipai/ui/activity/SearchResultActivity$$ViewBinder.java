/*
 * Binds SearchResultActivity's pager, search box and tab layout to their ids, and sends debounced
 * clicks on btn_back and btn_search to back and doSearch. unbind nulls the three fields.
 */
package com.torrivel.yipai.ui.activity;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.library.widgets.ClearEditText;
import com.torrivel.library.widgets.viewpager.DisabledScrollViewPager;
import com.torrivel.yipai.R;

public class SearchResultActivity$$ViewBinder<T extends SearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id. castView
    // fails likewise if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.search_viewPage, "field 'searchViewPage'");
    target.searchViewPage = finder.castView(view, R.id.search_viewPage, "field 'searchViewPage'");
    view = finder.findRequiredView(source, R.id.condition_text, "field 'conditionText'");
    target.conditionText = finder.castView(view, R.id.condition_text, "field 'conditionText'");
    view = finder.findRequiredView(source, R.id.search_nav_tab, "field 'searchNavTab'");
    target.searchNavTab = finder.castView(view, R.id.search_nav_tab, "field 'searchNavTab'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    // The search button only triggers doSearch, so it is not kept on the target.
    view = finder.findRequiredView(source, R.id.btn_search, "method 'doSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.doSearch();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.searchViewPage = null;
    target.conditionText = null;
    target.searchNavTab = null;
  }
}

/*
 * Connects the fragment's six layout views to its fields and releases them again. bind looks up
 * each view by id in the source, casts it to the field's type and assigns it to the target. unbind
 * later clears the same six fields. The two methods must stay in step with the fragment's
 * annotated fields, so a field added there needs a lookup here and a null here.
 */
package com.torrivel.yipai.ui.fragment.home;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.torrivel.yipai.R;

public class RecommendFragment$$ViewBinder<T extends com.torrivel.yipai.ui.fragment.home.RecommendFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // The single local is reused for every lookup. The description string names the field, so a
    // missing required view produces an error that says which field it was.
    View view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.home_list_view, "field 'homeListView'");
    target.homeListView = finder.castView(view, R.id.home_list_view, "field 'homeListView'");
    view = finder.findRequiredView(source, R.id.load_more_footer_container, "field 'footer'");
    target.footer = finder.castView(view, R.id.load_more_footer_container, "field 'footer'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
  }

  @Override
  public void unbind(T target) {
    // Every bound field is set to null so the fragment keeps no reference to the torn-down view
    // hierarchy, and later code can test a field for null to tell whether views are still bound.
    target.mScrollView = null;
    target.swipeRefreshLayout = null;
    target.mBanner = null;
    target.homeListView = null;
    target.footer = null;
    target.emptyText = null;
  }
}

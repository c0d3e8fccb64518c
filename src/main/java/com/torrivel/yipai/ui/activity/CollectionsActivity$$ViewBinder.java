/*
 * Attaches the collections screen's tab strip and pager to the activity's fields. bind finds each
 * required id in source and casts it to TabLayout or ViewPager. unbind clears both references.
 */
package com.torrivel.yipai.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class CollectionsActivity$$ViewBinder<T extends CollectionsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.kind_tab, "field 'kindTab'");
    target.kindTab = (TabLayout) finder.castView(view, R.id.kind_tab, "field 'kindTab'");
    view = (View) finder.findRequiredView(source, R.id.collection_viewPage, "field 'collectionViewPage'");
    target.collectionViewPage = (ViewPager) finder.castView(view, R.id.collection_viewPage, "field 'collectionViewPage'");
  }

  /**
   * Nulls the two fields bind set.
   */
  @Override public void unbind(T target) {
    target.kindTab = null;
    target.collectionViewPage = null;
  }
}

/*
 * Binds HomeFragment3's views and click handlers. bind finds each required view by id in source
 * and stores three of them on target. It routes the no-network image, friend and message views
 * through DebouncingOnClickListener to reload, friendsPage and news. unbind clears only the three
 * fields; the click listeners stay on their views.
 */
package com.torrivel.yipai.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class HomeFragment3$$ViewBinder<T extends com.torrivel.yipai.ui.fragment.HomeFragment3> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.index_nav_tab, "field 'indexNavTab'");
    target.indexNavTab = (TabLayout) finder.castView(view, R.id.index_nav_tab, "field 'indexNavTab'");
    view = finder.findRequiredView(source, R.id.index_viewPage, "field 'indexViewPage'");
    target.indexViewPage = (ViewPager) finder.castView(view, R.id.index_viewPage, "field 'indexViewPage'");
    // One view serves both as the noNetwork field and as the reload trigger, so the found view is
    // cast for the field and also given the listener.
    view = finder.findRequiredView(source, R.id.no_network, "field 'noNetwork' and method 'reload'");
    target.noNetwork = (ImageView) finder.castView(view, R.id.no_network, "field 'noNetwork'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    // The friend and message views are only click targets and are not stored on target.
    view = finder.findRequiredView(source, R.id.friend, "method 'friendsPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.friendsPage();
      }
    });
    view = finder.findRequiredView(source, R.id.message, "method 'news'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.news();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.indexNavTab = null;
    target.indexViewPage = null;
    target.noNetwork = null;
  }
}

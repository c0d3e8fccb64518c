/*
 * Copies four views from the inflated layout into AllChannelActivity's bound fields and forwards
 * item clicks on the channel list to channelClick. Each lookup goes through ButterKnife's
 * required-view search, so a layout lacking any of these ids fails binding with the quoted field
 * text in the message. Unbind sets the same four fields back to null.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.torrivel.library.widgets.MyScrollView;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.yipai.R;

public class AllChannelActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.AllChannelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.channel_list, "field 'channelList' and method 'channelClick'");
    target.channelList = finder.castView(view, R.id.channel_list, "field 'channelList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position reaches the activity; the parent, the row view and the row id are
          // dropped.
          target.channelClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.load_more_footer_container, "field 'footer'");
    target.footer = finder.castView(view, R.id.load_more_footer_container, "field 'footer'");
  }

  /**
   * Clearing the fields lets the activity's null checks on swipeRefreshLayout see that binding has
   * ended.
   */
  @Override public void unbind(T target) {
    target.channelList = null;
    target.mScrollView = null;
    target.swipeRefreshLayout = null;
    target.footer = null;
  }
}

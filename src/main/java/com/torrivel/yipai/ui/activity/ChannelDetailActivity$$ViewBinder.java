/*
 * Binds the activity's annotated views to their fields by resource id and sends the product grid's
 * item clicks to itemClick. bind must run after the content view exists, because every lookup is
 * required; unbind clears the same six fields so the activity no longer holds the views.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torrivel.library.widgets.MyScrollView;
import com.torrivel.library.widgets.NoScrollGridView;
import com.torrivel.yipai.R;

public class ChannelDetailActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.ChannelDetailActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // renaming a field or id means updating these strings.
    view = finder.findRequiredView(source, R.id.channel_name, "field 'channelName'");
    target.channelName = finder.castView(view, R.id.channel_name, "field 'channelName'");
    view = finder.findRequiredView(source, R.id.channel_views, "field 'channelViews'");
    target.channelViews = finder.castView(view, R.id.channel_views, "field 'channelViews'");
    view = finder.findRequiredView(source, R.id.channel_desc, "field 'channelDesc'");
    target.channelDesc = finder.castView(view, R.id.channel_desc, "field 'channelDesc'");
    view = finder.findRequiredView(source, R.id.product_list, "field 'productList' and method 'itemClick'");
    target.productList = finder.castView(view, R.id.product_list, "field 'productList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position is passed on; the adapter view, item view and row id are
          // dropped.
          target.itemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.load_more_footer_container, "field 'footer'");
    target.footer = finder.castView(view, R.id.load_more_footer_container, "field 'footer'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
  }

  @Override
  public void unbind(T target) {
    // Clears each field bound above; the item click listener stays on the grid view itself.
    target.channelName = null;
    target.channelViews = null;
    target.channelDesc = null;
    target.productList = null;
    target.footer = null;
    target.mScrollView = null;
  }
}

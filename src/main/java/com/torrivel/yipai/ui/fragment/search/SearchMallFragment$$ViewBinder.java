/*
 * Connects the search-mall fragment's annotated view fields to the views of its inflated layout
 * through the ButterKnife finder, and releases them again. bind looks up each id in source, casts
 * the view to the field's type and stores it on target. The product grid also gets an item-click
 * listener that forwards the clicked position to proDetail. unbind nulls every field that bind
 * set, so the target must not touch those views after unbind.
 */
package com.torrivel.yipai.ui.fragment.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.torrivel.library.widgets.MyScrollView;
import com.torrivel.library.widgets.NoScrollGridView;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.library.widgets.layout.XSwipeRefreshLayout;
import com.torrivel.yipai.R;

public class SearchMallFragment$$ViewBinder<T extends SearchMallFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This is a required lookup: the description string names both the field and the click
        // handler for the error ButterKnife raises when the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.product_grid, "field 'productGrid' and method 'proDetail'");
        target.productGrid = finder.castView(view, R.id.product_grid, "field 'productGrid'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> p0,
                            View p1,
                            int p2,
                            long p3
                    ) {
                        // Only the row position p2 is passed on; the parent view, the clicked view
                        // and the row id are dropped.
                        target.proDetail(p2);
                    }
                });
        view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
        target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
        view = finder.findRequiredView(source, R.id.load_more_footer_container, "field 'footer'");
        target.footer = finder.castView(view, R.id.load_more_footer_container, "field 'footer'");
        view = finder.findRequiredView(source, R.id.channel_list, "field 'channelList'");
        target.channelList = finder.castView(view, R.id.channel_list, "field 'channelList'");
        view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
        // divider is declared as a plain View, so it is stored directly without the typed cast the
        // other fields go through.
        target.divider = view;
        view = finder.findRequiredView(source, R.id.goods_part, "field 'goodsPart'");
        target.goodsPart = finder.castView(view, R.id.goods_part, "field 'goodsPart'");
    }

    @Override public void unbind(T target) {
        // Each of the eight fields assigned in bind is cleared here, in the same order.
        target.productGrid = null;
        target.mScrollView = null;
        target.swipeRefreshLayout = null;
        target.emptyText = null;
        target.footer = null;
        target.channelList = null;
        target.divider = null;
        target.goodsPart = null;
    }
}

/*
 * Connects the @Bind fields of ProductListByCateActivity, and its grid item click, to views found
 * by ID in the given source. bind must run before the activity uses those fields, and unbind sets
 * them back to null so the activity no longer holds the views. The grid gets an item listener that
 * passes only the position to itemClick.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.torrivel.yipai.R;

public class ProductListByCateActivity$$ViewBinder<T extends ProductListByCateActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is required, so a missing ID makes binding fail; castView then assigns the
        // view with the field's type.
        view = finder.findRequiredView(source, R.id.mall_grid, "field 'mallGrid' and method 'itemClick'");
        target.mallGrid = finder.castView(view, R.id.mall_grid, "field 'mallGrid'");
        ((AdapterView<?>) view).setOnItemClickListener(
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                    // Only the item position is passed on; the clicked view and the row id are
                    // dropped.
                    target.itemClick(p2);
                }
            });
        // The remaining fields follow the same find-then-cast pattern, one per ID, with no
        // listeners.
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
        target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
        view = finder.findRequiredView(source, R.id.brand_list, "field 'brandList'");
        target.brandList = finder.castView(view, R.id.brand_list, "field 'brandList'");
        view = finder.findRequiredView(source, R.id.brand_part, "field 'brandPart'");
        target.brandPart = finder.castView(view, R.id.brand_part, "field 'brandPart'");
        view = finder.findRequiredView(source, R.id.second_cate_tab, "field 'secondCateTab'");
        target.secondCateTab = finder.castView(view, R.id.second_cate_tab, "field 'secondCateTab'");
        view = finder.findRequiredView(source, R.id.second_cate_tab_top, "field 'secondCateTabTop'");
        target.secondCateTabTop = finder.castView(view, R.id.second_cate_tab_top, "field 'secondCateTabTop'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.load_more_footer_container, "field 'footer'");
        target.footer = finder.castView(view, R.id.load_more_footer_container, "field 'footer'");
    }

    @Override
    public void unbind(T target) {
        // Sets every field bound above back to null; the item listener stays on the grid view
        // itself.
        target.mallGrid = null;
        target.swipeRefreshLayout = null;
        target.emptyText = null;
        target.brandList = null;
        target.brandPart = null;
        target.secondCateTab = null;
        target.secondCateTabTop = null;
        target.mScrollView = null;
        target.footer = null;
    }
}

/*
 * Connects a HomeFragment4's view fields and click methods to the views of its inflated layout
 * through ButterKnife's Finder. bind looks up each view by resource id with findRequiredView,
 * casts it to the field's declared type with castView, and stores it on the target. Three of the
 * views also get click listeners that call the fragment's reload, tuiguangPage and goSearch
 * methods. unbind nulls the same fifteen fields, and HomeFragment4.onDestroyView reaches it
 * through ButterKnife.unbind.
 */
package com.torrivel.yipai.ui.fragment;

import android.view.View;

import com.torrivel.yipai.R;

public class HomeFragment4$$ViewBinder<T extends com.torrivel.yipai.ui.fragment.HomeFragment4> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted string is only a description for the error raised when a required view is
        // absent or has the wrong type; it does not affect the lookup.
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
        // This view is both a field and a click target, so its description names both, and the
        // same view reference gets the click listener below.
        view = finder.findRequiredView(source, R.id.no_network, "field 'noNetwork' and method 'reload'");
        target.noNetwork = finder.castView(view, R.id.no_network, "field 'noNetwork'");
        // DebouncingOnClickListener filters out a click that lands while another debounced click
        // is still being handled, so a quick double tap calls reload only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.reload();
            }
        });
        view = finder.findRequiredView(source, R.id.search_hotkey, "field 'hotKey'");
        target.hotKey = finder.castView(view, R.id.search_hotkey, "field 'hotKey'");
        view = finder.findRequiredView(source, R.id.service_rule, "field 'serviceRule'");
        target.serviceRule = finder.castView(view, R.id.service_rule, "field 'serviceRule'");
        view = finder.findRequiredView(source, R.id.divider1, "field 'divider1'");
        // The divider1 field is typed as plain View, so it is stored without a cast.
        target.divider1 = view;
        view = finder.findRequiredView(source, R.id.first_adv, "field 'firstAdv'");
        target.firstAdv = finder.castView(view, R.id.first_adv, "field 'firstAdv'");
        view = finder.findRequiredView(source, R.id.second_adv, "field 'secondAdv'");
        target.secondAdv = finder.castView(view, R.id.second_adv, "field 'secondAdv'");
        view = finder.findRequiredView(source, R.id.third_adv, "field 'thirdAdv'");
        target.thirdAdv = finder.castView(view, R.id.third_adv, "field 'thirdAdv'");
        view = finder.findRequiredView(source, R.id.adv_part, "field 'advPart'");
        target.advPart = finder.castView(view, R.id.adv_part, "field 'advPart'");
        view = finder.findRequiredView(source, R.id.cart_count_text, "field 'cartCountText'");
        target.cartCountText = finder.castView(view, R.id.cart_count_text, "field 'cartCountText'");
        // The tuiguang and search_part views carry only click methods and no fields, so they are
        // looked up and given listeners but never stored, and unbind has nothing to clear for
        // them.
        view = finder.findRequiredView(source, R.id.tuiguang, "method 'tuiguangPage'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.tuiguangPage();
            }
        });
        view = finder.findRequiredView(source, R.id.search_part, "method 'goSearch'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.goSearch();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind assigned, so the fragment keeps no view references after
        // its view is destroyed; the click listeners stay attached to the views themselves.
        target.mScrollView = null;
        target.swipeRefreshLayout = null;
        target.mBanner = null;
        target.homeListView = null;
        target.footer = null;
        target.emptyText = null;
        target.noNetwork = null;
        target.hotKey = null;
        target.serviceRule = null;
        target.divider1 = null;
        target.firstAdv = null;
        target.secondAdv = null;
        target.thirdAdv = null;
        target.advPart = null;
        target.cartCountText = null;
    }
}

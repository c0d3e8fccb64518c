/*
 * Wires the address list screen's views into AddressListActivity. bind finds the list view and the
 * add-address row in the inflated source and casts them into the target's fields. It also gives
 * the row a debounced click listener that calls addrDetailPage. unbind clears both fields.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torrivel.yipai.R;

public class AddressListActivity$$ViewBinder<T extends com.torrivel.yipai.ui.activity.AddressListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Required lookup: a missing id makes bind fail at once, and the quoted text names the
        // field and method in that error.
        view = finder.findRequiredView(source, R.id.address_list, "field 'addressList'");
        target.addressList = finder.castView(view, R.id.address_list, "field 'addressList'");
        view = finder.findRequiredView(source, R.id.add_my_address, "field 'addMyAddress' and method 'addrDetailPage'");
        target.addMyAddress = finder.castView(view, R.id.add_my_address, "field 'addMyAddress'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    android.view.View p0
                ) {
                    target.addrDetailPage();
                }
            });
    }

    @Override
    public void unbind(T target) {
        target.addressList = null;
        target.addMyAddress = null;
    }
}

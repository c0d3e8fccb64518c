/*
 * List view of the PLA family whose only change to PLAAdapterView is the hook that builds the
 * header-and-footer wrapper adapter, so every wrapped adapter it hands out is a
 * PLAHeaderViewListAdapter.
 */
package com.torrivel.library.widgets.pla;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * List of the PLA family; with header or footer rows its adapter is a PLAHeaderViewListAdapter.
 */
public class PLAListView extends PLAAdapterView<ListAdapter> {

    public PLAListView(Context context) {
        super(context);
    }

    public PLAListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLAListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The header list, the footer list and the inner adapter are passed unchanged to the wrapper.
     */
    @Override
    protected HeaderViewListAdapter wrapHeaderListAdapterInternal(ArrayList<FixedViewInfo> headerViewInfos,
            ArrayList<FixedViewInfo> footerViewInfos, ListAdapter adapter) {
        return new PLAHeaderViewListAdapter(headerViewInfos, footerViewInfos, adapter);
    }
}

package com.torrivel.library.widgets.pla;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The adapter a PLAListView with header or footer rows hands out: the list's adapter with those
 * rows around it.
 */
public class PLAHeaderViewListAdapter extends HeaderViewListAdapter {

    public PLAHeaderViewListAdapter(ArrayList<ListView.FixedViewInfo> headerViewInfos,
                                    ArrayList<ListView.FixedViewInfo> footerViewInfos, ListAdapter adapter) {
        super(headerViewInfos, footerViewInfos, adapter);
    }
}

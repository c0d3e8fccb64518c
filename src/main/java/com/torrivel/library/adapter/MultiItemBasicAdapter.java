/*
 * Lets one list show rows of several layouts: for each position the MultiItemTypeSupport picks the
 * layout and the view type. getView then reuses a row only when ViewHolder.get finds a holder made
 * from that same layout. The -1 passed as the base layout is never read, because this getView
 * takes the layout from the support instead.
 */
package com.torrivel.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link BasicAdapter} whose row layout and view type come from a {@link MultiItemTypeSupport}.
 */
public abstract class MultiItemBasicAdapter<T> extends BasicAdapter<T> {

    protected MultiItemTypeSupport<T> multiItemTypeSupport;

    public MultiItemBasicAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport) {
        this(context, new ArrayList<T>(), multiItemTypeSupport);
    }

    public MultiItemBasicAdapter(Context context, List<T> dataList, MultiItemTypeSupport<T> multiItemTypeSupport) {
        super(context, dataList, -1);
        this.multiItemTypeSupport = multiItemTypeSupport;
    }

    @Override
    public int getViewTypeCount() {
        return multiItemTypeSupport.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return multiItemTypeSupport.getItemViewType(position, getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Asked for every row, so the support can choose by position, by item, or both.
        int layout = multiItemTypeSupport.getLayoutId(position, getItem(position));
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layout, position);
        render(holder, getItem(position), position);
        return holder.getConvertView();
    }
}

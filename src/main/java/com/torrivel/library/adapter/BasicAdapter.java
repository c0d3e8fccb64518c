package com.torrivel.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a mutable data list with one row layout; subclasses bind a row in
 * {@link #render}.
 */
public abstract class BasicAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> dataList;
    protected int layoutId;

    public BasicAdapter(Context context, int layoutId) {
        this(context, new ArrayList<T>(), layoutId);
    }

    /**
     * The list is used as it is (not copied), so changes to it show after notifyDataSetChanged.
     */
    public BasicAdapter(Context context, List<T> dataList, int layoutId) {
        this.context = context;
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
        this.layoutId = layoutId;
    }

    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        render(holder, getItem(position), position);
        return holder.getConvertView();
    }

    protected abstract void render(ViewHolder holder, T item, int position);
}

package com.torrivel.yipai.ui.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 为滚轮控件提供数据和item view的适配器。
 */
public interface WheelViewAdapter {
    /**
     * 获得item的数量
     * @return count
     */
    int getItemsCount();

    /**
     * 获得指定编号的item的view
     * @param index view的序号[0-getItemsCount())
     * @param cachedView view的缓存
     * @param parent view的parent
     * @return 指定index 序号的view
     */
    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * 空白view，仅用于填充空白区域
     * @param cachedView 空的view的缓存
     * @param parent 空白view的parent
     * @return view
     */
    View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * 注册观察者
     *
     * @param observer wheelView的观察者
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister view for data changes.
     *
     * @param observer the observer to remove
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}

/*
 * Maps each position and item to a view type and layout for adapters with mixed rows.
 */
package com.torrivel.ui.adapter;

public interface MultiItemTypeSupport<T> {

    int getViewTypeCount();

    int getItemViewType(int position, T t);

    int getLayoutId(int position, T t);
}

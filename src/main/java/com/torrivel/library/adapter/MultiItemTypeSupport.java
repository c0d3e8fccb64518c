/*
 * Declares, for items of type T, the layout id and view type at each position and the total number
 * of view types.
 */
package com.torrivel.library.adapter;

public interface MultiItemTypeSupport<T>
{
    int getLayoutId(int position, T t);

    int getViewTypeCount();

    int getItemViewType(int postion, T t);
}

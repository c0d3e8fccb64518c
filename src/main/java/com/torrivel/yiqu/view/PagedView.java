/*
 * Callbacks for paged loading: first page, later pages, and end of data.
 */
package com.torrivel.yiqu.view;

import java.util.ArrayList;

public interface PagedView<T> {
    void nextPage(ArrayList<T> data);

    void firstPage(ArrayList<T> data);

    void noMore();
}

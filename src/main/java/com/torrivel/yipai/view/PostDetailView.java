/*
 * Extends the single-value render of SimpleView with a share board request and callbacks for favor
 * and cancel-favor success.
 */
package com.torrivel.yipai.view;

import com.torrivel.payshare.ShareParam;

public interface PostDetailView<T> extends SimpleView<T> {
    void showShareBoard(ShareParam shareParam);

    void favorSuss();

    void cancelFavorSuss();
}

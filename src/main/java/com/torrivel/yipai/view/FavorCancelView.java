/*
 * Declares a single no-argument callback for a successful favor cancellation.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;

public interface FavorCancelView extends BaseView{

    void cancelFavorSuss();
}

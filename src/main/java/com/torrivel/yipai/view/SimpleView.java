/*
 * Generic base for views that render one value of type T per call.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;

public interface SimpleView<T> extends BaseView {
    void render(T data);
}

/*
 * Reports an order's outcome by its order number and a boolean status.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;

public interface MallOrderView extends BaseView {

    void resultStatus(String orderNo, boolean status);

}

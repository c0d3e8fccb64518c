/*
 * Receives a ProductDetailEntity to render, an OrderModel to show, and no-argument success
 * callbacks for favoring and cancelling a favor.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.order.data.OrderModel;
import com.torrivel.yipai.biz.entity.ProductDetailEntity;

public interface ProductDetailView extends BaseView {

    void render(ProductDetailEntity entity);

    void showOrder(OrderModel model);

    void favorSuss();

    void cancelFavorSuss();

}

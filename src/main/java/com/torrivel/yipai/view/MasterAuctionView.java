/*
 * Delivers express info and a default Address, each with a status flag, and an order outcome keyed
 * by its order number.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.Address;
import com.torrivel.yipai.biz.entity.Expressage;

public interface MasterAuctionView extends BaseView {

    void expressInfo(Expressage expressage, boolean status);

    void defaultAddress(Address address, boolean status);

    void resultStatus(String orderNo, boolean status);
}

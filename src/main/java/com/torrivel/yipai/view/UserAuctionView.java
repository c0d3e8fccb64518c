/*
 * Delivers express info and a default Address, each with a status flag, and an order outcome keyed
 * by order number, matching the signatures of MasterAuctionView.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.Address;
import com.torrivel.yipai.biz.entity.Expressage;

public interface UserAuctionView extends BaseView {

    void expressInfo(Expressage expressage, boolean status);

    void defaultAddress(Address address, boolean status);

    void resultStatus(String orderNo, boolean status);
}

package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.Address;

/**
 * Order detail that can bind an address and shows the default address (paying is OrderPayView).
 */
public interface OrderDetailView extends BaseView {

    void bindAddress(boolean status);

    void defaultAddress(Address address, boolean status);
}

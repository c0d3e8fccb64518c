/*
 * Receives one Address to render, and an operation's result on an address as a boolean status plus
 * an int type.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.Address;

public interface AddressDetailView extends BaseView {

    void render(Address address);

    void resultStatus(Address address, boolean status, int type);
}

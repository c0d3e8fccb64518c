/*
 * Receives the full list of Address entries to render in a single call.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.Address;

import java.util.ArrayList;

public interface AddressListView extends BaseView {

    void render(ArrayList<Address> addresses);

}

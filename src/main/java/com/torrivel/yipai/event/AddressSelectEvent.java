package com.torrivel.yipai.event;

import com.torrivel.yipai.biz.entity.Address;

/**
 * The address picked in the address list.
 */
public class AddressSelectEvent {

    private Address address;

    public AddressSelectEvent(Address address) {
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }
}

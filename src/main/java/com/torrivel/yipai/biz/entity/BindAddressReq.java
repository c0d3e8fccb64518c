package com.torrivel.yipai.biz.entity;

/**
 * The body that binds an address to a mall order.
 */
public class BindAddressReq {

    private Address address;

    public BindAddressReq(Address address) {
        this.address = address;
    }
}

/*
 * A delivery company with a string _id and a name, both read-only.
 */
package com.torrivel.yipai.biz.entity;

public class DeliverCompany {

    private String _id;
    private String name;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }
}

package com.torrivel.yipai.biz.entity;

/**
 * An auction category of the older REST api.
 */
public class Category {

    private String _id;
    private String name;

    public Category(String _id, String name) {
        this._id = _id;
        this.name = name;
    }
}

/*
 * A collected auction entry with an int id, an image and a name, all read-only.
 */
package com.torrivel.yipai.biz.entity;

public class CollectAuctionItem {

    private int id;
    private String img;
    private String name;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}

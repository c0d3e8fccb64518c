/*
 * A collected product with an int id, an image, a name and a price kept as a String, all
 * read-only.
 */
package com.torrivel.yipai.biz.entity;

public class CollectProductItem {

    private int id;
    private String img;
    private String name;
    private String price;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}

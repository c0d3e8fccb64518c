/*
 * Serializable cart entry that groups CartProductItem rows with their total, coupon price and
 * reduced price. Selection is kept as an int flag and read through checked().
 */
package com.torrivel.order.data;

import java.io.Serializable;
import java.util.ArrayList;

public class CartItem implements Serializable {
    public String name;
    public String title;

    public int page;
    public int sid;
    public int aid;

    public ArrayList<CartProductItem> list;

    /**
     * 1 means selected; any other value means not selected.
     */
    public int ischeck;
    public double total;
    public double couponprice;
    public double reducedprice;

    public boolean checked() {
        return ischeck == 1;
    }

    /**
     * Leaves ischeck at its default of 0, so a new entry starts unselected.
     */
    public CartItem(String name, String title, int page, int sid, int aid, ArrayList<CartProductItem> list, double total, double couponprice, double reducedprice) {
        this.name = name;
        this.title = title;
        this.page = page;
        this.sid = sid;
        this.aid = aid;
        this.list = list;
        this.total = total;
        this.couponprice = couponprice;
        this.reducedprice = reducedprice;
    }

    @Override
    public String toString() {
        // The list part prints each product through CartProductItem.toString.
        return "CartItem{" +
                "name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", page=" + page +
                ", sid=" + sid +
                ", aid=" + aid +
                ", list=" + list +
                ", ischeck=" + ischeck +
                ", total=" + total +
                ", couponprice=" + couponprice +
                ", reducedprice=" + reducedprice +
                '}';
    }
}

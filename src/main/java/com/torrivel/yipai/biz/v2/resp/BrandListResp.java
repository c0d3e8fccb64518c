/*
 * Describes a brand with logo, texts and address, a list of products reduced to id and image, and
 * a separate count.
 */
package com.torrivel.yipai.biz.v2.resp;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandListResp implements Serializable {
    public int id;
    public String brandName;
    public String logo;
    public String desc;
    public String address;
    public ArrayList<Product> list;
    /**
     * Read from its own field and not computed from list.size(), so the two can differ.
     */
    public int count;

    /**
     * A non-static inner Serializable class, so serializing a product also writes its enclosing
     * BrandListResp.
     */
    public class Product implements Serializable {

        public int id;
        public String img;


        @Override
        public String toString() {
            return "Product{" +
                    "id=" + id +
                    ", img='" + img + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "BrandListResp{" +
                "id=" + id +
                ", brandName='" + brandName + '\'' +
                ", logo='" + logo + '\'' +
                ", desc='" + desc + '\'' +
                ", address='" + address + '\'' +
                ", list=" + list +
                ", count=" + count +
                '}';
    }

    /**
     * Declared after toString and left out of it, so printed output never shows the summary.
     */
    public String brandSummary;

}

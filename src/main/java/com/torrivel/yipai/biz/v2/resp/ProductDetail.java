/*
 * Holds a product's detail: its own fields, a list of Sku variants, the linked master and a list
 * of Hint key-value pairs. All three nested classes are inner, non-static classes. toString leaves
 * out list, so SKUs never appear in its output, and Sku has no toString of its own.
 */
package com.torrivel.yipai.biz.v2.resp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 微商品详情
 */
public class ProductDetail implements Serializable {

    public int id;
    public String name;
    public String cover;
    public double price;
    /**
     * This product-level stock sits beside each Sku's own availableStock, and nothing shown here
     * relates the two.
     */
    public int availableStock;
    public String createTime;
    public String desc;
    public String telephone;
    public ArrayList<ProductDetail.Sku> list;
    public ProductMaster master;
    /**
     * Hints are free-form key/value strings, each printed through Hint.toString when the product
     * is printed.
     */
    public ArrayList<Hint> hints;

    public class ProductMaster implements Serializable {
        public int id;
        public String nickname;
        public String logo;
        public String brandName;
        public String brandLogo;

        @Override
        public String toString() {
            return "ProductMaster{" +
                    "id=" + id +
                    ", nickname='" + nickname + '\'' +
                    ", logo='" + logo + '\'' +
                    ", brandName='" + brandName + '\'' +
                    ", brandLogo='" + brandLogo + '\'' +
                    '}';
        }
    }

    public class Hint implements Serializable {
        public String key;
        public String value;

        @Override
        public String toString() {
            return "Hint{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * Each Sku repeats name, cover, price and stock, so a variant can carry values that differ
     * from the product's own fields.
     */
    public class Sku implements Serializable {
        public int id;
        public String name;
        public String cover;
        public double price;
        public int availableStock;

    }

    @Override
    public String toString() {
        return "ProductDetail{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", price=" + price +
                ", availableStock=" + availableStock +
                ", createTime='" + createTime + '\'' +
                ", desc='" + desc + '\'' +
                ", telephone='" + telephone + '\'' +
                ", master=" + master +
                ", hints=" + hints +
                '}';
    }
}

/*
 * Holds a product detail reply: a success flag, the product, its attribute key and value pairs,
 * image list and author profile, all as public fields with no logic beyond Product.isFavored.
 */
package com.torrivel.yipai.biz.entity;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailEntity {
    public boolean suss;
    public Product pro;
    public List<ProAttr> proattr;
    public ArrayList<String> proimg;
    public ProductAuthor promaster;

    public class Product {
        public String description;
        public String pricestr;
        public String shipping_address;
        public String name;
        public int iscollection;
        public int availablenum;
        public String defpic;
        public double price;

        public boolean isFavored() {
            // True only when iscollection equals 1; 0 or any other value gives false.
            return 1 == iscollection;
        }
    }

    public class ProAttr {
        public String attrkey;
        public String attrvalue;
    }

    public class ProductAuthor {
        public String photo;
        public String name;
        public String intro;
        public List<String> awards;
    }
}

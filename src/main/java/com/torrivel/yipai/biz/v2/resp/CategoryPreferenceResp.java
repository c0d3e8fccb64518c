/*
 * Groups a preference page's data: a headline HomeItemData, a list of BannerEntity banners, one
 * featured master with its own products, and a list of further HomeItemData entries. The nested
 * PreferenceMaster and MasterProduct are non-static inner classes marked Serializable, so
 * serializing them also writes the enclosing response. Every level supplies a toString that prints
 * its nested lists.
 */
package com.torrivel.yipai.biz.v2.resp;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryPreferenceResp implements Serializable{

    /**
     * The headline item uses the same HomeItemData shape as the entries in list.
     */
    public HomeItemData preference;
    /**
     * Each BannerEntity here can become an Intent through its own getIntent.
     */
    public ArrayList<BannerEntity> banners;
    /**
     * A single featured master, not a list. It can be null when the reply has none.
     */
    public PreferenceMaster master;
    /**
     * The remaining entries. It can be null or empty, so callers should check before indexing.
     */
    public ArrayList<HomeItemData> list;

    @Override
    public String toString() {
        return "CategoryPreferenceResp{" +
                "preference=" + preference +
                ", banners=" + banners +
                ", master=" + master +
                ", list=" + list +
                '}';
    }

    /**
     * Combines brand and author fields with a cover, tag and product list for one featured master.
     */
    public class PreferenceMaster implements Serializable {
        public int id;
        public String title;
        public String brandName;
        public String summary;
        public String cover;
        public String tag;
        public String nickname;
        public String logo;
        /**
         * Holds MasterProduct entries. It is a separate type from HomeItemData.Product, although
         * both carry id, name, price and img.
         */
        public ArrayList<MasterProduct> productList;

        @Override
        public String toString() {
            return "PreferenceMaster{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", brandName='" + brandName + '\'' +
                    ", summary='" + summary + '\'' +
                    ", cover='" + cover + '\'' +
                    ", tag='" + tag + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", logo='" + logo + '\'' +
                    ", productList=" + productList +
                    '}';
        }
    }

     /**
      * Adds subTitle to the product fields. Price is a double.
      */
     public class MasterProduct implements Serializable {
        public int id;
        public String name;
        public String subTitle;
        public double price;
        public String img;

         @Override
         public String toString() {
             return "MasterProduct{" +
                     "id=" + id +
                     ", name='" + name + '\'' +
                     ", subTitle='" + subTitle + '\'' +
                     ", price=" + price +
                     ", img='" + img + '\'' +
                     '}';
         }
     }
}

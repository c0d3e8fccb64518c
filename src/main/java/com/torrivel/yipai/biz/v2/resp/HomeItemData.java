/*
 * A general feed entry with title texts, cover and author images, a tag, a stage status, a price,
 * an address, a count and an optional product list. stageStatusText turns stageStatus into a
 * label.
 */
package com.torrivel.yipai.biz.v2.resp;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeItemData implements Serializable{

    public int id;
    public String title;
    public String subtitle;
    public String createTime;
    public String summary;
    public String cover;
    public String nickname;
    public String logo;
    public String tag;
    /**
     * 1, 2 and 4 each get their own label in stageStatusText, and every other value shares the
     * last one.
     */
    public int stageStatus;
    public double price;
    public String address;
    public int count;
    /**
     * It can be null or empty, and count comes from a separate field rather than from this list's
     * size.
     */
    public ArrayList<Product> list;

    /**
     * A non-static inner Serializable class, so serializing a product also writes its enclosing
     * HomeItemData.
     */
    public class Product implements Serializable {

        public int id;
        public String name;
        public double price;
        public String img;

        @Override
        public String toString() {
            return "Product{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", price=" + price +
                    ", img='" + img + '\'' +
                    '}';
        }
    }


    /**
     * Leaves out address and count.
     */
    @Override
    public String toString() {
        return "HomeItemData{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", createTime='" + createTime + '\'' +
                ", summary='" + summary + '\'' +
                ", cover='" + cover + '\'' +
                ", nickname='" + nickname + '\'' +
                ", logo='" + logo + '\'' +
                ", tag='" + tag + '\'' +
                ", stageStatus=" + stageStatus +
                ", price=" + price +
                ", list=" + list +
                '}';
    }

    /**
     * Chained ternaries: 1 gives 竞拍中, 2 gives 预热中 and 4 gives 已结拍. Anything else, including 0 and
     * 3, falls through to 已流拍.
     */
    public String stageStatusText() {
        return stageStatus == 1 ? "竞拍中":
                stageStatus == 2 ? "预热中" :
                        stageStatus == 4 ? "已结拍" : "已流拍";
    }
}

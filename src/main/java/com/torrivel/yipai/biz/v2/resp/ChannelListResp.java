/*
 * Describes one channel with its name, texts, view count and item count, plus a list of goods that
 * each carry only id, price and image.
 */
package com.torrivel.yipai.biz.v2.resp;

import java.util.ArrayList;

public class ChannelListResp {

    public int id;
    public String channelName;
    public String desc;
    public String summary;
    public int views;
    /**
     * Kept apart from list and not computed from list.size().
     */
    public int count;
    public ArrayList<Good> list;


    @Override
    public String toString() {
        return "ChannelListResp{" +
                "id=" + id +
                ", channelName='" + channelName + '\'' +
                ", desc='" + desc + '\'' +
                ", summary='" + summary + '\'' +
                ", views=" + views +
                ", count=" + count +
                ", list=" + list +
                '}';
    }

    /**
     * A non-static inner class that, like ChannelListResp, is not Serializable.
     */
    public class Good {

        public int id;
        public double price;
        public String img;

        @Override
        public String toString() {
            return "Good{" +
                    "id=" + id +
                    ", price=" + price +
                    ", img='" + img + '\'' +
                    '}';
        }
    }
}

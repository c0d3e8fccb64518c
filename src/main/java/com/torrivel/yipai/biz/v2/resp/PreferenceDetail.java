/*
 * Holds one curated preference collection: text fields, a cover, the master behind it and a list
 * of its products. The nested PreferenceMaster and PreferenceProduct are inner classes, and their
 * toString output is folded into the outer toString through master and list. The nested
 * PreferenceProduct is a different type from the top-level PreferenceProduct in this package: it
 * carries availableStock and has no nickname or cover.
 */
package com.torrivel.yipai.biz.v2.resp;

import java.io.Serializable;
import java.util.ArrayList;

public class PreferenceDetail implements Serializable {

    public int id;
    public String title;
    public String subtitle;
    public String tag;
    public String summary;
    public String desc;
    public String cover;
    public PreferenceMaster master;
    public ArrayList<PreferenceProduct> list;

    /**
     * Inner, non-static class. It identifies the master by userid, where the other master types
     * here use id.
     */
    public class PreferenceMaster implements Serializable {
        public int userid;
        public String nickname;
        public String logo;
        public String brandName;

        @Override
        public String toString() {
            return "PreferenceMaster{" +
                    "userid=" + userid +
                    ", nickname='" + nickname + '\'' +
                    ", logo='" + logo + '\'' +
                    ", brandName='" + brandName + '\'' +
                    '}';
        }
    }

    /**
     * Inside PreferenceDetail, this name shadows the top-level PreferenceProduct, so list holds
     * this nested type and not the package-level one.
     */
    public class PreferenceProduct implements Serializable {
        public int id;
        public String name;
        public double price;
        public int availableStock;
        public String img;

        @Override
        public String toString() {
            return "PreferenceProduct{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", price=" + price +
                    ", availableStock=" + availableStock +
                    ", img='" + img + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PreferenceDetail{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", tag='" + tag + '\'' +
                ", summary='" + summary + '\'' +
                ", desc='" + desc + '\'' +
                ", cover='" + cover + '\'' +
                ", master=" + master +
                ", list=" + list +
                '}';
    }
}

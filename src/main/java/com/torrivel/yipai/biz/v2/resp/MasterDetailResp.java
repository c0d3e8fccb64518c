/*
 * Carries a master's profile together with artworks: master holds the Detail and list holds
 * Artwork entries. total is a count stored apart from list, so nothing here keeps it equal to
 * list.size().
 */
package com.torrivel.yipai.biz.v2.resp;

import java.io.Serializable;
import java.util.ArrayList;

public class MasterDetailResp implements Serializable {

    public Detail master;
    public int total;
    public ArrayList<Artwork> list;

    /**
     * Detail and Artwork are inner, non-static classes. Each instance therefore holds a hidden
     * reference to an enclosing MasterDetailResp and can only be created through one.
     */
    public class Detail implements Serializable {
        public int id;
        public String nickname;
        public String logo;
        public String imgUrl;
        public String desc;
        public String summary;
        public String brandName;
        public String brandLogo;
        public String brandDesc;

        @Override
        public String toString() {
            return "Detail{" +
                    "id=" + id +
                    ", nickname='" + nickname + '\'' +
                    ", logo='" + logo + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", desc='" + desc + '\'' +
                    ", summary='" + summary + '\'' +
                    ", brandName='" + brandName + '\'' +
                    ", brandLogo='" + brandLogo + '\'' +
                    ", brandDesc='" + brandDesc + '\'' +
                    '}';
        }
    }

    /**
     * Artwork has no toString, so printing list shows default object identities for its entries.
     */
    public class Artwork implements Serializable {
        public int id;
        public String name;
        public String img;
    }
}

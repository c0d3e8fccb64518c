/*
 * Describes a splash slot: a name and image to show, a type and page naming a target, and Params
 * carrying values for that target. Params is an inner class, so each instance is tied to an
 * enclosing SplashItem. toString nests the Params output inside its own.
 */
package com.torrivel.yipai.biz.v2.resp;

/**
 * 窗口位, 类似广告
 */
public class SplashItem{
    public String name;
    public String img;
    public String type;
    public String page;
    public Params params;

    /**
     * Here id and userid are strings, while share and type are ints. This int type is separate
     * from the outer SplashItem's string type.
     */
    public class Params {
        public String id;
        public String userid;
        public String url;
        public String img;
        public String desc;
        public String title;
        public String summary;
        /**
         * share and type are primitive ints, so an unset value reads as 0, never null.
         */
        public int share;
        public int type;

        @Override
        public String toString() {
            return "Params{" +
                    "id='" + id + '\'' +
                    ", userid='" + userid + '\'' +
                    ", url='" + url + '\'' +
                    ", img='" + img + '\'' +
                    ", desc='" + desc + '\'' +
                    ", title='" + title + '\'' +
                    ", summary='" + summary + '\'' +
                    ", share=" + share +
                    ", type=" + type +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "SplashItem{" +
                "name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", type='" + type + '\'' +
                ", page='" + page + '\'' +
                ", params=" + params +
                '}';
    }
}

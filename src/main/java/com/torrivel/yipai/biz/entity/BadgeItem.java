/*
 * Describes one badge count tied to a group tag, with child BadgeItem entries in items so that
 * counts can nest as a tree. BadgeGroup holds the tag strings, and every field is public with no
 * accessors.
 */
package com.torrivel.yipai.biz.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BadgeItem implements Serializable {

    /**
     * 分组标识
     */
    public static class BadgeGroup {

        public static final String HOME = "home";

        public static final String MASTER = "master";

        public static final String MALL = "mall";

        public static final String ME = "me";

        // 发现
        public static final String DISCOVER = "discover";

        // 券
        public static final String COUPON = "coupon";
    }

    /**
     * 统计分组
     */
    public String group;

    /**
     * 数量
     */
    public int count;

    /**
     * 父子级关系
     */
    public ArrayList<BadgeItem> items;

}

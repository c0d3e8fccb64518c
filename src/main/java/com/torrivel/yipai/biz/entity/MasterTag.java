package com.torrivel.yipai.biz.entity;

import java.io.Serializable;

/**
 * A tag shown on a user or master profile, with its icon.
 */
public class MasterTag implements Serializable {

    private String name;
    private String img;

    public String getImg() {
        return img;
    }
}

package com.torrivel.yipai.biz.entity;

import java.io.Serializable;

/**
 * A master on the older home page.
 */
public class MasterDetail implements Serializable {

    public String title;
    public String imgUrl;
}

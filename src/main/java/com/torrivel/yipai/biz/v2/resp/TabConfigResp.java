package com.torrivel.yipai.biz.v2.resp;

/**
 * One tab: id and display name.
 */
public class TabConfigResp {

    public int id;
    public String name;
}

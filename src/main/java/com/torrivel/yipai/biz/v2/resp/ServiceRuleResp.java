/*
 * Holds one service rule entry: id, title and image.
 */
package com.torrivel.yipai.biz.v2.resp;

public class ServiceRuleResp {

    public int id;
    public String title;
    public String img;
}

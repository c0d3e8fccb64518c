package com.torrivel.yipai.biz.v2.resp;

/**
 * One tab: id and display name.
 */
public class TabConfigResp {

    public int id;
    public String name;
    public String title;
    /** Which fragment the tab shows: "Recommend", "SingleAuction", "Stage", else a page at url. */
    public String page;
    public String url;
}

/*
 * Describes a notification with image, button text, title and summary, plus type, page, name and a
 * BannerEntity.Params payload.
 */
package com.torrivel.yipai.biz.v2.resp;

public class NotificationResp {
    public String img;
    public String buttonword;
    public String title;
    public String type;
    public String page;
    public String name;
    public String summary;
    public BannerEntity.Params params;
}

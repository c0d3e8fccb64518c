/*
 * Request body for act tgBanner_getInfo; a null type is omitted from the JSON.
 */
package com.torrivel.yipai.biz.v2.req;

public class SingleBannerReq extends ReqBody {

    //指定类型
    public String type;

    public SingleBannerReq(String type) {
        super("tgBanner_getInfo");
        this.type = type;
    }
}

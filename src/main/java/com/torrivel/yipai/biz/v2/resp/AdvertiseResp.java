/*
 * Holds one advertisement entry: name, image, type, page and a params payload.
 */
package com.torrivel.yipai.biz.v2.resp;

public class AdvertiseResp {

    public String name;
    public String img;
    public String type;
    public String page;
    /**
     * Reuses the Params type nested in BannerEntity, so the fields here match a banner's,
     * including share and type.
     */
    public BannerEntity.Params params;

}

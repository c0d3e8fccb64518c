/*
 * Holds one banner's image and the integer id it targets.
 */
package com.torrivel.yipai.biz.v2.resp;

public class SingleBannerResp {

    private String img;
    private int target_id;

    public String getImg() {
        return img;
    }

    public int getTarget_id() {
        return target_id;
    }
}

/*
 * Carries the six string values of one WeChat pay request, read only through getters. Being
 * Serializable lets the whole object travel as a single Intent extra.
 */
package com.torrivel.payshare.pay;

import java.io.Serializable;

/**
 * WeChat pay parameters for one order, handed to WXPayEntryActivity under "PARAM".
 */
public class WxPayParams implements Serializable {

    /**
     * No setter or constructor here assigns these fields, so they stay null unless filled by
     * deserialization or another outside mechanism.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}

/*
 * Holds the user's current points total as one int.
 */
package com.torrivel.yipai.biz.v2.resp;

public class IntegralInfoResp {

    private int integral;

    public int getIntegral() {
        return integral;
    }
}

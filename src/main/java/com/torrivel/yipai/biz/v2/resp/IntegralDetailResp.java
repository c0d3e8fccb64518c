/*
 * Holds one points change: its purpose, time, numeric type and a whole-number point amount. The
 * values are read-only.
 */
package com.torrivel.yipai.biz.v2.resp;

/**
 * A points change; type 1 is a gain.
 */
public class IntegralDetailResp {

    private String purpose;
    private String createTime;
    private int type;
    private int integral;

    public String getPurpose() {
        return purpose;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }

    public int getIntegral() {
        return integral;
    }
}

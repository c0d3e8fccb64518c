/*
 * Holds one balance change: its usage, time, remark, numeric type and amount. The amount and time
 * stay strings; nothing in this class compares the type against any threshold.
 */
package com.torrivel.yipai.biz.v2.resp;

/**
 * A balance change; types below 200 are income.
 */
public class BalanceDetailResp {

    private String usage;
    private String createTime;
    private String remark;
    private int type;
    private String amount;

    public String getUsage() {
        return usage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }
}

/*
 * Holds the available and total balance, both as preformatted strings rather than numbers.
 */
package com.torrivel.yipai.biz.v2.resp;

public class BalanceResp {

    private String availableBalanceStr;
    private String totalBalanceStr;

    public String getAvailableBalanceStr() {
        return availableBalanceStr;
    }

    public String getTotalBalanceStr() {
        return totalBalanceStr;
    }
}

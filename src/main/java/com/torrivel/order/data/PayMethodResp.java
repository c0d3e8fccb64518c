/*
 * Pay methods offered; each support check is true only when its flag equals exactly 1.
 */
package com.torrivel.order.data;

public class PayMethodResp {
    public int alipay;
    public int wxpay;
    public int balance;

    public boolean supportWx() {
        return wxpay == 1;
    }

    public boolean supportAli() {
        return alipay == 1;
    }

    public boolean supportBalance() {
        return balance == 1;
    }
}

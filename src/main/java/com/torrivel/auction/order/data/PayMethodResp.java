/*
 * Availability flags for payment methods. Each support method returns true only when its flag is
 * exactly 1.
 */
package com.torrivel.auction.order.data;

public class PayMethodResp {
  public int wxpay;
  public int alipay;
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

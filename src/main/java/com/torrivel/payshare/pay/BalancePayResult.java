/*
 * Holds a payment result; only the exact string "paid" counts as success, and null counts as
 * failure.
 */
package com.torrivel.payshare.pay;

public class BalancePayResult {

	public String paymentResult;

	public boolean paySuccess(){
		return "paid".equals(paymentResult);
	}
}

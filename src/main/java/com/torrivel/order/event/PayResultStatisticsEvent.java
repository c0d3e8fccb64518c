/*
 * Pairs a payment-type string with a result string in public mutable fields, both assigned by the
 * only constructor.
 */
package com.torrivel.order.event;

public class PayResultStatisticsEvent {
    public String payType;
    public String result;


    public PayResultStatisticsEvent(String payType,String result) {
        this.payType = payType;
        this.result = result;
    }
}

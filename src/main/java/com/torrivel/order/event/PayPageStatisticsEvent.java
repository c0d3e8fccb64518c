/*
 * Carries one public, mutable string, assigned by the only constructor.
 */
package com.torrivel.order.event;

public class PayPageStatisticsEvent {
    public String eventStr;


    public PayPageStatisticsEvent(String eventStr) {
        this.eventStr = eventStr;
    }
}

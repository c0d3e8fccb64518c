package com.torrivel.yipai.event;

/**
 * An auction order was shipped with this delivery number.
 */
public class AuctionDeliverEvent {

    private String orderId;
    private String deliverNum;

    public AuctionDeliverEvent(String orderId, String deliverNum) {
        this.orderId = orderId;
        this.deliverNum = deliverNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDeliverNum() {
        return deliverNum;
    }
}

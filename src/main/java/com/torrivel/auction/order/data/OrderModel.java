/*
 * Holds one order row of the order list and maps its status string to checks and a display label.
 * Each isX test compares status case-insensitively against one literal, so a null status fails all
 * of them. getStatusText tries the checks in a fixed order and falls back to the completed label
 * for any other or null status.
 */
package com.torrivel.auction.order.data;

import java.io.Serializable;

/**
 * An auction order in the order list; status is "waitforpay", "timeout", "paid" or "shipped".
 */
public class OrderModel implements Serializable {

    public String orderId;
    public String createTime;
    public float price;
    private String status;
    private String deliver_no;
    private int aucid;
    /**
     * Holds the nested Artwork object itself, with its name and pics.
     */
    private Artwork artworkId;

    public boolean isWaitForPay() {
        return "waitforpay".equalsIgnoreCase(status);
    }

    public boolean isTimeout() {
        return "timeout".equalsIgnoreCase(status);
    }

    public boolean isPaid() {
        return "paid".equalsIgnoreCase(status);
    }

    public boolean isShipped() {
        return "shipped".equalsIgnoreCase(status);
    }

    public String getStatusText() {
        // Example: status "PAID" matches isPaid and returns the awaiting-shipment label; status
        // "done" or null matches nothing and returns the completed label.
        if (isWaitForPay()) {
            return "待支付";
        } else if (isTimeout()) {
            return "已超时";
        } else if (isPaid()) {
            return "待发货";
        } else if (isShipped()) {
            return "待收货";
        } else {
            return "已完成";
        }
    }

    public static class Artwork implements Serializable {
        private String name;
        private String pics;

        public String getName() {
            return name;
        }

        public String getPics() {
            return pics;
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public float getPrice() {
        return price;
    }

    public String getDeliver_no() {
        return deliver_no;
    }

    public int getAucid() {
        return aucid;
    }

    public Artwork getArtworkId() {
        return artworkId;
    }
}

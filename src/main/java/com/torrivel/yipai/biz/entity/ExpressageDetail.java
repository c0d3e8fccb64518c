/*
 * One delivery step: a context text and its time, kept as a String.
 */
package com.torrivel.yipai.biz.entity;

/**
 * One step of a delivery.
 */
public class ExpressageDetail {

    private String context;
    private String time;

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }
}

package com.torrivel.yipai.im.entity;

/**
 * An auction has closed.
 */
public class CloseBody extends Body {
    private String msg;

    public String getMsg() {
        return msg;
    }
}

package com.torrivel.yipai.im.entity;

/**
 * An auction was extended: the notice and the extra seconds.
 */
public class DelayBody extends Body {
    private String msg;
    private int time;

    public String getMsg() {
        return msg;
    }

    public int getTime() {
        return time;
    }
}

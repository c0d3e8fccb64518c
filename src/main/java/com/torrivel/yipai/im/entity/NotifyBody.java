/*
 * Carries only the notice text, read through getMsg.
 */
package com.torrivel.yipai.im.entity;

/**
 * A room notice.
 */
public class NotifyBody extends Body {
    private String msg;

    public String getMsg() {
        return msg;
    }
}

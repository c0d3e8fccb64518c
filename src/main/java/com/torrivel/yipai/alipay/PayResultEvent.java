/*
 * Value object pairing a numeric status, where 1, 2 and 3 are named success, waiting and failure,
 * with a message.
 */
package com.torrivel.yipai.alipay;

public class PayResultEvent {
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_WAIT = 2;
    public static final int STATUS_FAIL = 3;
    public int code;
    public String msg;

    public PayResultEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}

package com.torrivel.yipai.rong;

import io.rong.imlib.model.MessageContent;

/**
 * Room notice that an auction was extended by some seconds; the fields arrive as JSON.
 */
public class DelayMessage extends MessageContent {
    private String msg;
    private int seconds;

    public String getMsg() {
        return msg;
    }

    public int getSeconds() {
        return seconds;
    }
}

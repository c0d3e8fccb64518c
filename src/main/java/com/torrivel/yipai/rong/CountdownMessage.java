package com.torrivel.yipai.rong;

import io.rong.imlib.model.MessageContent;

/**
 * Room notice of an auction count-down; the fields arrive as JSON.
 */
public class CountdownMessage extends MessageContent {
    private String msg;

    public String getMsg() {
        return msg;
    }
}

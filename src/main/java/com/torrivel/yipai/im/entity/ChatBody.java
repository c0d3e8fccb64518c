package com.torrivel.yipai.im.entity;

/**
 * A chat line: text, or with type "image" the picture's address.
 */
public class ChatBody extends Body {
    private String msg;
    private String type;

    public ChatBody(String msg) {
        this.msg = msg;
    }

    public ChatBody(String msg, String type) {
        this.msg = msg;
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }
}

package com.torrivel.yipai.im.entity;

/**
 * An auction has opened: its notice and the artwork's id.
 */
public class OpenBody extends Body {
    private String msg;
    private String artworkId;

    public String getMsg() {
        return msg;
    }

    public String getArtworkId() {
        return artworkId;
    }
}

package com.torrivel.yipai.im.event;

/**
 * The state of the chat socket.
 */
public class ConnectionEvent {

    private int code;

    public ConnectionEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Event object carrying the text of one IM chat message.
 */
package com.torrivel.yipai.im.event;

/**
 * IM 聊天
 */
public class IMChatEvent {
    public String content;

    public IMChatEvent(String content) {
        this.content = content;
    }
}

package com.torrivel.yipai.im.entity;

import com.google.gson.Gson;

/**
 * Content of a room packet: a body of the kind named by type (chat, open, bid, notify, delay,
 * close) and the sender's details.
 */
public class ChatContent<T extends Body> {
    private T body;
    private String type;
    private Extra extra;

    public ChatContent(T body, String type) {
        this.body = body;
        this.type = type;
    }

    public T getBody() {
        return body;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public boolean isChat() {
        return "chat".equals(type);
    }

    public boolean isBid() {
        return "bid".equals(type);
    }

    public boolean isOpen() {
        return "open".equals(type);
    }

    public boolean isClose() {
        return "close".equals(type);
    }

    public boolean isDelay() {
        return "delay".equals(type);
    }

    public boolean isNotify() {
        return "notify".equals(type);
    }

    /** The JSON form, as stored in the chat table and read back from it. */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /** The sender. */
    public class Extra {
        private String userId;
        private String nickname;
        private String avatar;

        public Extra(String userId, String nickname, String avatar) {
            this.userId = userId;
            this.nickname = nickname;
            this.avatar = avatar;
        }

        public String getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}

/*
 * Models one chat-room message, with accessors that classify it by its type string and nested Body
 * and ExtraEntity holders for the payload and the sender's display data.
 */
package com.torrivel.yipai.biz.entity;

import java.io.Serializable;
import java.util.Date;

public class ChatMessage implements Serializable {

    public static final String OPEN = "open";
    public static final String BID = "bid";
    public static final String CLOSE = "close";
    public static final String CHAT = "chat";

    public Date time;

    public String to;

    public String from;

    public Body body;

    public int __v;

    public String _id;

    public ExtraEntity extra;

    public String status;

    public String type;

    /**
     * All four type checks ignore case and return false when type is null, because the constant is
     * the receiver.
     */
    public boolean isChat() {
        return CHAT.equalsIgnoreCase(this.type);
    }

    public boolean isBid() {
        return BID.equalsIgnoreCase(this.type);
    }

    public boolean isOpen() {
        return OPEN.equalsIgnoreCase(this.type);
    }

    public boolean isClose() {
        return CLOSE.equalsIgnoreCase(this.type);
    }

    public boolean isReceived() {
        // Compares from against one fixed id; any other sender, including a null from, counts as
        // received.
        return !"559103142cb8684011ddbc10".equals(this.from);
    }

    /**
     * ExtraEntity and Body are inner, non-static classes, so each instance belongs to an enclosing
     * ChatMessage.
     */
    public class ExtraEntity {
        public String nickname;

        public String avatar;
    }

    public class Body {
        public static final String ABORT = "abort";
        public static final String DEAL = "deal";

        public String artworkId;

        public String lastTradedPrice;

        public String artworkName;

        public int initPrice;

        public int stepPrice;

        public int price;

        public int inc;

        public String msg;

        public String status;

        public String winner;

        public String winnerName;
    }

}

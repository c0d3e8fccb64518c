package com.torrivel.yipai.rong;

import io.rong.imlib.model.MessageContent;

/**
 * Room notice of a bid: bidder id and nickname, price as whole units and as a decimal string; the fields arrive as JSON.
 */
public class BiddingMessage extends MessageContent {
    private String userid;
    private String price;
    private String priceStr;
    private String nickname;

    public String getUserid() {
        return userid;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public String getNickname() {
        return nickname;
    }
}

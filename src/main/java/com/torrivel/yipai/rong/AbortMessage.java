package com.torrivel.yipai.rong;

import io.rong.imlib.model.MessageContent;

/**
 * Room notice that an auction closed unsold; the fields arrive as JSON.
 */
public class AbortMessage extends MessageContent implements AuctionIdProvider {
    private String msg;
    private int artworkid;

    public String getMsg() {
        return msg;
    }

    public int getArtworkid() {
        return artworkid;
    }

    @Override
    public int getAuctionId() {
        return artworkid;
    }
}

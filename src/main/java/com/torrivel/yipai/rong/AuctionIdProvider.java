/*
 * Exposes an auction id as an int to any implementing class.
 */
package com.torrivel.yipai.rong;

public interface AuctionIdProvider {
    int getAuctionId();
}

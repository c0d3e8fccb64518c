/*
 * Holds the RefreshEvent enum, whose only constant is REFRESH.
 */
package com.torrivel.auction.order.event;

public class Events {
  public static enum RefreshEvent {
    REFRESH
  }
}

/*
 * Nests RefreshEvent, an enum with the single constant REFRESH and no data.
 */
package com.torrivel.order.event;

public class Events {
    public enum RefreshEvent {
        REFRESH
    }
}

/*
 * Signal posted on the EventBus after an address is saved or deleted.
 */
package com.torrivel.address;

public enum AddressEvent {
    EDITED;
}

/*
 * Scroll outcome after a gesture: stopped, up or down.
 */
package com.torrivel.library.observablescrollview;

public enum ScrollState {
    STOP,UP,DOWN
}

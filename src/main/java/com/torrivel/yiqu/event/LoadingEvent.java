/*
 * Event holding an action code, SHOW_LOADING (1) or HIDE_LOADING (2), in a public field.
 */
package com.torrivel.yiqu.event;

public class LoadingEvent {
    public static final int SHOW_LOADING = 1;
    public static final int HIDE_LOADING = 2;

    public int action;

    public LoadingEvent(int action) {
        this.action = action;
    }
}

/*
 * Event object carrying a completion flag, set by its constructor.
 */
package com.torrivel.yipai.im.event;

/**
 * 同步完成通知
 */
public class SyncEvent {
    public boolean complete;

    public SyncEvent(boolean complete) {
        this.complete = complete;
    }
}

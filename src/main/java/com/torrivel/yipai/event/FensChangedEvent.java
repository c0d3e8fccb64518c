package com.torrivel.yipai.event;

/**
 * A master's new follower count.
 */
public class FensChangedEvent {

    private int userId;
    private int num;

    public FensChangedEvent(int userId, int num) {
        this.userId = userId;
        this.num = num;
    }
}

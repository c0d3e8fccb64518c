/*
 * Event holding an action code, ACTION_SHOW (1) or ACTION_HIDE (2), in a public field.
 */
package com.torrivel.yiqu.event;

public class MaskMgrEvent {

    public static final int ACTION_SHOW = 1;
    public static final int ACTION_HIDE = 2;

    public int action;

    public MaskMgrEvent(int action) {
        this.action = action;
    }
}

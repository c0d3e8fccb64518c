/*
 * Event object carrying a login outcome flag, set by its constructor.
 */
package com.torrivel.yipai.im.event;

public class LoginEvent {
    public boolean success;

    public LoginEvent(boolean success) {
        this.success = success;
    }
}

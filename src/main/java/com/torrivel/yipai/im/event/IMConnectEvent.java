/*
 * Event object with a single public wsuri string, null until assigned.
 */
package com.torrivel.yipai.im.event;

/**
 * im连接
 */
public class IMConnectEvent {

    public String wsuri;
}

package com.torrivel.yipai.im.event;

/**
 * 断开聊天连接通知
 */
public class DisconnectEvent {
}

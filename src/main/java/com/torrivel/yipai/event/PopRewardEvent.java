package com.torrivel.yipai.event;

/**
 * 弹出红包事件
 *
 */
public class PopRewardEvent {

}

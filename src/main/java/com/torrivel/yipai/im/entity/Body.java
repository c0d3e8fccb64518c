package com.torrivel.yipai.im.entity;

/**
 * 数据
 */
public abstract class Body {

}

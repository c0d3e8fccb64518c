/*
 * Declares an empty class with no fields or methods.
 */
package com.torrivel.yipai.biz.entity;

public class WechatPayParam {
}

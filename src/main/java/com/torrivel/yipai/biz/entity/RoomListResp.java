/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.torrivel.yipai.biz.entity;

public class RoomListResp {
}

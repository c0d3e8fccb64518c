/*
 * Holds a user's id, nickname, logo and int role as public serializable fields.
 */
package com.torrivel.yipai.biz.entity;

import java.io.Serializable;

public class UserInfo implements Serializable{
    public String userid;
    public String nickname;
    public String logo;
    public int role;
}

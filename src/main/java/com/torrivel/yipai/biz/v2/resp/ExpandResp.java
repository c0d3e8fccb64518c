/*
 * Carries an integer status together with the invitecode string.
 */
package com.torrivel.yipai.biz.v2.resp;

//邀请码返回
public class ExpandResp {
    public int status;
    public String invitecode;

}

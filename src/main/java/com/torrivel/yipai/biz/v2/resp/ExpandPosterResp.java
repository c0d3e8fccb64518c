/*
 * Carries a single invitecode string.
 */
package com.torrivel.yipai.biz.v2.resp;

//邀请码返回
public class ExpandPosterResp {
    public String invitecode;
}

/*
 * Holds the status, message, raw response and server time that every parsed reply shares.
 */
package com.torrivel.lib.http;

import java.util.Date;

import okhttp3.Response;

public class BaseResp {
    public int code;
    public String message;
    public Response originResp;

    public Date serverTime;//本次请求的服务器时间
    public boolean isSuccess() {
        return code == 200 || code==229; //229 也视为请求成功
    }
}

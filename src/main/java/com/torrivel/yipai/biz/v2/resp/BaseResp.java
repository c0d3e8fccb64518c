/*
 * Wraps any server reply: a message and numeric code, a payload of type T held either singly in
 * data or as a list in datalist, the server time, and the raw OkHttp Response. isSuccess treats
 * only code 200 as success.
 */
package com.torrivel.yipai.biz.v2.resp;

import com.squareup.okhttp.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class BaseResp<T> implements Serializable {

    public String message;

    public int code;

    /**
     * Holds a single-object payload. For list replies the same T appears in datalist instead.
     */
    public T data;

    /**
     * Uses the same T as data, so one BaseResp type can describe both a single object and a list
     * of them.
     */
    public ArrayList<T> datalist;

    public Date serverTime;

    /**
     * Holds the OkHttp Response object itself, so toString includes its text as well.
     */
    public Response originResp;

    /**
     * Any other code counts as failure, including other 2xx values such as 201, or 0.
     */
    public boolean isSuccess() {
        return 200 == code;
    }

    @Override
    public String toString() {
        return "BaseResp{" +
                "message='" + message + '\'' +
                ", code=" + code +
                ", data=" + data +
                ", datalist=" + datalist +
                ", serverTime=" + serverTime +
                ", originResp=" + originResp +
                '}';
    }
}

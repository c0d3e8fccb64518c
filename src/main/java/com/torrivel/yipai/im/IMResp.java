/*
 * One server frame as Gson reads it: a status code, a message, an act name and raw JSON data.
 */
package com.torrivel.yipai.im;

import android.text.TextUtils;

import com.google.gson.JsonObject;

public class IMResp {
    public int status;
    public String message;
    public String act;
    public JsonObject data;

    /**
     * 是否需要应答
     */
    public boolean needAck(){
        // A null or empty act gives false, as does any act beginning with lowercase l, such as
        // login; chat gives true.
        return !TextUtils.isEmpty(act) && !act.startsWith("l");
    }

    @Override
    public String toString() {
        return "IMResp{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", act='" + act + '\'' +
                ", data=" + data +
                '}';
    }
}

/*
 * Gson envelope for server replies: a result code, a msg that defaults to empty, and a typed
 * payload read from the JSON key data.
 */
package com.torrivel.yipai.biz.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResp<Resp> {
    @SerializedName("result") @Expose public Integer result;
    @SerializedName("msg") @Expose public String msg  = "";
    @SerializedName("data") @Expose public Resp   resp;

    /**
     * Unboxes result, so the reply must carry a result field; only 0 counts as success.
     */
    public boolean resultOk() {
        return result == 0;
    }
}

// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.BaseResponse (not served).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}

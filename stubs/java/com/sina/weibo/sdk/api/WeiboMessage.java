// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.WeiboMessage (not served).
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public BaseMediaObject mediaObject;

    public boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs();
    }
}

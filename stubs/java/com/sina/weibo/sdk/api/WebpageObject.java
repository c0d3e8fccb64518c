// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.WebpageObject (not served).
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;

    /** A web page share needs its id and its address. */
    @Override
    public boolean checkArgs() {
        return identify != null && actionUrl != null;
    }
}

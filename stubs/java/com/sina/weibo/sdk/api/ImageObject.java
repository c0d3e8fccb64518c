// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.ImageObject (not served).
package com.sina.weibo.sdk.api;

public class ImageObject extends BaseMediaObject {
    public String imagePath;

    @Override
    public boolean checkArgs() {
        return imagePath != null;
    }
}

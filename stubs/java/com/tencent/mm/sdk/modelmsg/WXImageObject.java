// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelmsg.WXImageObject (not served).
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
}

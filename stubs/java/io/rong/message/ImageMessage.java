// Stand-in for RongCloud's io.rong.message.ImageMessage (not served): a picture message.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private Uri localUri;
    private Uri remoteUri;

    /**
     * The first Uri is kept as the remote one, whereas RongCloud takes a thumbnail Uri there.
     */
    public static ImageMessage obtain(Uri remoteUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.remoteUri = remoteUri;
        message.localUri = localUri;
        return message;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }
}

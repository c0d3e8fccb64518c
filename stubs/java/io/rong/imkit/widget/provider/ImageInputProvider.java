// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.ImageInputProvider (not served): the picture plugin.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class ImageInputProvider extends InputProvider.ExtendProvider {
    public ImageInputProvider(RongContext context) {
        super(context);
    }
}

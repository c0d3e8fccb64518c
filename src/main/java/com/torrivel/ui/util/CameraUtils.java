/*
 * Builds the system image-capture intent that writes the photo to a given file; CODE_CAMERA is the
 * request code to pair with it.
 */
package com.torrivel.ui.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class CameraUtils {

    public final static int CODE_CAMERA = 0x12;

    public static Intent getIntent(File path) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("android.intent.extra.title", "take");
        intent.putExtra("mime_type", "image/jpeg");
        intent.putExtra("output", Uri.fromFile(path));
        return intent;
    }
}

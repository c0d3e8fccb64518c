/*
 * Streams a URL into a fixed file in the app's temp folder over HttpURLConnection. It moves a
 * ProgressDialog in whole megabytes as bytes arrive. The call is synchronous network I/O, so it
 * has to run off the Android main thread. The nested finally blocks close the output, then the
 * input, then disconnect.
 */
package com.torrivel.yipai.presenter;

import android.app.ProgressDialog;
import android.content.Context;

import com.torrivel.yipai.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update apk, reporting progress (in MB) to a horizontal ProgressDialog.
 */
public class DownLoadManager {

    /**
     * 1048576 bytes; progress and max are both integer-divided by this, so anything under one
     * megabyte counts as 0.
     */
    private static final int MB = 1024 * 1024;

    /**
     * Blocks until the file at url is saved in the app's temp folder, and returns it.
     */
    public static File getFileFromServer(Context context, String url, ProgressDialog pd) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        // getContentLength connects implicitly, so the 5000 ms connect timeout must be set first.
        // An unknown length of -1 divides to a max of 0, and so does a 3 MB-minus-one-byte file
        // rounding down to 2, for example.
        pd.setMax(conn.getContentLength() / MB);
        // mkdirs is needed because the temp folder may not exist yet; its result is not checked,
        // so a failure surfaces as an IOException when the stream opens.
        File dir = new File(Config.PathConfig.getTemp(context));
        dir.mkdirs();
        // The name is fixed, so each download overwrites the previous update.apk.
        File file = new File(dir, "update.apk");
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = conn.getInputStream();
            fos = new FileOutputStream(file);
            // Reads in 8 KB chunks; read returns -1 only at end of stream, and len may be smaller
            // than the buffer.
            byte[] buffer = new byte[8192];
            int len;
            int total = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                // The running total is converted each chunk, e.g. 5,300,000 bytes shows as 5.
                pd.setProgress(total / MB);
            }
        } finally {
            // Each close sits in its own try, so a failing fos.close still lets is.close and
            // disconnect run.
            try {
                if (fos != null) fos.close();
            } finally {
                try {
                    if (is != null) is.close();
                } finally {
                    conn.disconnect();
                }
            }
        }
        // Returned only when no exception was thrown, so the file is complete.
        return file;
    }
}

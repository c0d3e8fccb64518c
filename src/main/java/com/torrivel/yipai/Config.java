/*
 * Builds the app's storage directory paths, each ending in "/". The root is FileUtils.getRootPath
 * followed by the package name. Every subfolder is appended straight onto that root. For example,
 * a root path "/sdcard" gives getTemp "/sdcard/com.torrivel.yipai/temp/".
 */
package com.torrivel.yipai;

import android.content.Context;

import com.torrivel.library.utils.FileUtils;

public class Config {

    /**
     * Name of the app's SharedPreferences file.
     */
    public static final String SHARED_PREFERENCE_NAME = "yipai";

    public static class PathConfig {
        public static final String TEMP = "temp";
        public static final String THUMB = "thumb";
        public static final String CRASH = "crash";
        public static final String PHOTO = "photo";

        public static String getRoot(Context context) {
            return String.format("%s/%s/", FileUtils.getRootPath(context), context.getPackageName());
        }

        public static String getTemp(Context context) {
            return String.format("%s%s/", getRoot(context), TEMP);
        }

        public static String getThumb(Context context) {
            return String.format("%s%s/", getRoot(context), THUMB);
        }

        public static String getCrash(Context context) {
            return String.format("%s%s/", getRoot(context), CRASH);
        }

        public static String getPhoto(Context context) {
            return String.format("%s%s/", getRoot(context), PHOTO);
        }
    }
}

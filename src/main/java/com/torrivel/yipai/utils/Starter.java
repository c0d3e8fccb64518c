package com.torrivel.yipai.utils;

import android.content.Context;

import com.torrivel.yipai.Config;

import java.io.File;

/**
 * Start-up chores.
 */
public final class Starter {

    private Starter() {
    }

    /**
     * Makes the app's storage folders (temp, thumb, crash, photo) when they are missing.
     */
    public static void checkFileDir(Context context) {
        String[] dirs = {Config.PathConfig.getTemp(context), Config.PathConfig.getThumb(context),
                Config.PathConfig.getCrash(context), Config.PathConfig.getPhoto(context)};
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
        }
    }
}

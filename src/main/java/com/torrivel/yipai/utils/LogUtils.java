/*
 * Appends text entries to log files that are grouped by hour. Each entry gets a
 * minutes-and-seconds header. Files go in a package-named "log" folder on external storage when it
 * is mounted, or under the app's internal files directory otherwise. Nothing is written without
 * the storage write permission or for empty text.
 */
package com.torrivel.yipai.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtils {
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0x100;
    /**
     * The pattern ends in the hour, so all entries from the same clock hour go to the same file.
     */
    private static DateFormat formatter = new SimpleDateFormat("yyyyMMddHH", Locale.CHINESE);
    /**
     * The header only needs minutes and seconds because the file name already holds the hour.
     */
    private static DateFormat entryTimeFormatter = new SimpleDateFormat("mm:ss", Locale.CHINESE);

    public static void log2File(String log) {
        if (ContextCompat.checkSelfPermission(App.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (StringUtils.isEmpty(log)) return;
        StringBuilder builder = new StringBuilder();
        // One Date is used for both the header and the file name, so an entry always lands in the
        // file for its own hour.
        Date date = new Date();
        builder.append("\n=========").append(entryTimeFormatter.format(date)).append("=========\n")
                .append(log);
        log = builder.toString();

        String time = formatter.format(date);
        String fileName = String.format("%s.log", time);

        String path = getFilePath();
        File dir = new File(path);
        if(!dir.exists()){
            dir.mkdirs();
        }

        try {
            File logFile = new File(path, fileName);
            if (!logFile.exists()) logFile.createNewFile();
            // Opening with append set to true keeps the earlier entries of the same hour.
            FileOutputStream fileOutputStream = new FileOutputStream(logFile, true);
            try {
                fileOutputStream.write(log.getBytes());
            } finally {
                // Closing in finally releases the file even when the write throws; the IOException
                // is then only printed.
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String getFilePath() {
        boolean isSdCardExists = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        boolean isRootDirExists = Environment.getExternalStorageDirectory().exists();
        String fileDir;
        // Both checks must pass; if the storage state is mounted but the root directory is
        // missing, the internal path is used.
        if (isSdCardExists && isRootDirExists) {
            fileDir = String.format("%s/%s/%s/",
                    Environment.getExternalStorageDirectory().getAbsolutePath(),
                    App.getContext().getPackageName(),
                    "log"
            );
        } else {
            fileDir = String.format("%s/%s/%s/",
                    App.getContext().getFilesDir().getAbsolutePath(),
                    App.getContext().getPackageName(),
                    "log"
            );
        }

        return fileDir;
    }

}

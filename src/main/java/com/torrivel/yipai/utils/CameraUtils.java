/*
 * Launches the system camera with an output file inside an app photo directory. It returns that
 * file's path so the caller can read the photo once the result for reqCode arrives. The directory
 * is on external storage when it is mounted and present, otherwise under internal files.
 */
package com.torrivel.yipai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.torrivel.library.utils.DateTimeUtils;

import java.io.File;
import java.util.Date;

public class CameraUtils {

    /**
     * 启动拍照程序，文件名按当前时间生成
     */
    public static String takePhoto(Activity activity, int reqCode) {
        // The yyyyMMddHHmmss pattern gives a fourteen-digit timestamp, so names are unique only to
        // the second.
        String fileName = String.format("%s.jpg", DateTimeUtils.convert(new Date(), "yyyyMMddHHmmss"));
        return takePhoto(activity, reqCode, fileName);
    }

    /**
     * 启动拍照程序，返回照片保存的完整路径
     */
    public static String takePhoto(Activity activity, int reqCode, String fileName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(Intent.EXTRA_TITLE, "take");
        String filePath = getFilePath(activity);
        File targetDir = new File(filePath);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        // getFilePath always ends with "/", so this joins directory and file name directly.
        String imagePath = String.format(filePath + fileName);
        String mimeType = "image/jpeg";
        intent.putExtra("mime_type", mimeType);

        Uri uri = Uri.fromFile(new File(imagePath));

        // EXTRA_OUTPUT tells the camera app to write the full image to this file instead of
        // returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        activity.startActivityForResult(intent, reqCode);
        // The path is returned right away; the file exists only after the camera activity finishes
        // successfully.
        return imagePath;
    }

    private static String getFilePath(Context mContext) {
        //判断是否挂载了SD卡
        String savePath = "";
        String state = Environment.getExternalStorageState();
        boolean isAvailable = Environment.MEDIA_MOUNTED.equals(state);
        boolean isExternalStorageDir = Environment.getExternalStorageDirectory().exists();
        // Both checks must pass, giving a path such as "<external root>/<package name>/photo/".
        // Otherwise the same two segments are appended under the app's internal files directory.
        if (isAvailable && isExternalStorageDir) {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            savePath = String.format("%s/%s/%s/", savePath, mContext.getPackageName(), "photo");
        } else {
            savePath = mContext.getApplicationContext().getFilesDir().getAbsolutePath();
            savePath = String.format("%s/%s/%s/", savePath, mContext.getPackageName(), "photo");
        }
        return savePath;
    }
}

/*
 * Launches the system camera so that it saves a JPEG to a chosen file, and returns that file's
 * path for the caller to read once the result arrives. The directory comes from getFilePath, which
 * prefers external storage and falls back to the app's internal storage. takePhoto creates that
 * directory before it sends the intent, while takePhotoIntent only builds the same intent for a
 * file it is given.
 */
package com.torrivel.lib.util;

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
     * 拍照
     * @param activity
     * @param code
     */
    public static String takePhoto(Activity activity, int code) {
        // The name has one-second resolution, so two calls within the same second produce the same
        // path.
        String fileName = String.format("%s.jpg", DateTimeUtils.convert(new Date(), "yyyyMMddHHmmss"));
        return takePhoto(activity, code, fileName);
    }

    /**
     * 拍照
     * @param activity
     * @param code
     * @param fileName
     */
    public static String takePhoto(Activity activity, int code, String fileName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("android.intent.extra.title", "take");
        String targetDir = getFilePath(activity);
        File dir = new File(targetDir);
        if(!dir.exists()){
            dir.mkdirs();
        }
        String fileFullName = String.format(targetDir + fileName);
        intent.putExtra("mime_type", "image/jpeg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileFullName)));
        // The path is returned before the camera app has written anything, so the caller should
        // read the file only when the result for code arrives.
        activity.startActivityForResult(intent, code);
        return fileFullName;
    }

    public static String getFilePath(Context mContext){
        boolean isSdCardExists = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        boolean isRootDirExists = Environment.getExternalStorageDirectory().exists();

        String fileDir;
        if(isSdCardExists && isRootDirExists) {
            // Both branches end in a slash so that takePhoto can append the file name directly;
            // the path is the storage root, then the package name, then photo.
            fileDir = String.format("%s/%s/%s/", Environment.getExternalStorageDirectory().getAbsolutePath(), mContext.getPackageName(), "photo");
        }else{
            fileDir = String.format("%s/%s/%s/", mContext.getApplicationContext().getFilesDir().getAbsolutePath(), mContext.getPackageName(), "photo");
        }
        return fileDir;
    }

    public static Intent takePhotoIntent(File file){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("android.intent.extra.title", "take");
        intent.putExtra("mime_type", "image/jpeg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }
}

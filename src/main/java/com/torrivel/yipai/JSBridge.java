/*
 * Exposes native actions to script in a web page, among them a camera capture and an exit
 * confirmation. The stored Context is cast to MainActivity both to finish it and to start the
 * camera, so the bridge must be built with that activity. callCamera posts to a Handler before
 * openCamera runs; openCamera gets a photo folder from getFilePath, creates it if needed and asks
 * the camera app to write a timestamped JPEG there.
 */
package com.torrivel.yipai;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import com.torrivel.yipai.ui.activity.MainActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js调用native
 */
public class JSBridge {

    private Context mContext;

    public JSBridge(Context context) {
        mContext = context;
    }

    public void openShareBoard(String shareInfo) {
    }

    public void wechatPay(String prepayInfo) {
        try {
            // Only checks that the argument parses as JSON. A JSONException is caught and printed,
            // never thrown back to the caller.
            new JSONObject(prepayInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void alipay(String alipayInfo) {
    }

    public void callCamera() {
        // new Handler() binds to the Looper of the calling thread, so openCamera runs later on
        // that same thread's message loop.
        Handler mainThread = new Handler();
        mainThread.post(new Runnable() {
            @Override public void run() {
                openCamera();
            }
        });
    }

    public void exitApp() {
        // The dialog is not cancelable, so back or an outside touch cannot close it. The 确定
        // button, set as the negative one, finishes MainActivity; 取消 only dismisses the dialog.
        AlertDialog exitConfirm = new AlertDialog.Builder(mContext).setTitle("退出")
                .setCancelable(false)
                .setMessage("确认退出应用？")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) mContext).finish();
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        exitConfirm.show();
    }


    private void openCamera() {

        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        getImageByCamera.putExtra(Intent.EXTRA_TITLE, "take");
        String fileDir = getFilePath();
        File fileRoot = new File(fileDir);
        if (!fileRoot.exists()) {
            fileRoot.mkdirs();
        }
        long timeStamp = System.currentTimeMillis();
        // Example: a call at millisecond 12345 yields photo-12345.jpg, so shots taken in different
        // milliseconds get different names.
        String fileName = "photo-" + timeStamp + ".jpg";
        String fileFullName = String.format(fileDir + fileName);
        getImageByCamera.putExtra("mime_type", "image/jpeg");
        // EXTRA_OUTPUT makes the camera app write the full image to this file Uri. The result is
        // delivered to MainActivity's onActivityResult with request code 291.
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileFullName)));

        ((MainActivity) mContext).startActivityForResult(getImageByCamera, 291);
    }

    private String getFilePath() {
        String subFolder = "photo";
        String state = Environment.getExternalStorageState();
        boolean hasSd = Environment.MEDIA_MOUNTED.equals(state);
        boolean canBeRead = Environment.getExternalStorageDirectory().exists();
        String fileDir = null;
        // Uses external storage only when it is mounted and its root exists; otherwise it falls
        // back to the app's internal files directory. Example: root /storage/emulated/0 with
        // package com.torrivel.yipai gives /storage/emulated/0/com.torrivel.yipai/photo/. The
        // trailing slash lets openCamera append the file name directly.
        if (hasSd && canBeRead) {
            fileDir = String.format("%s/%s/%s/", Environment.getExternalStorageDirectory().getAbsolutePath(), mContext.getPackageName(), subFolder);
        } else {
            fileDir = String.format("%s/%s/%s/", mContext.getApplicationContext().getFilesDir().getAbsolutePath(), mContext.getPackageName(), subFolder);
        }
        return fileDir;
    }


}

/*
 * Lists the permissions requested at start and asks the system for a single permission when it is
 * not yet granted, always with the same request code.
 */
package com.torrivel.library.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限
 */
public final class PermissionUtil {

    /**
     * Permissions the app asks for at start.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * The activity's permission result callback receives this value and can match it to requests
     * made here.
     */
    private static final int REQUEST_CODE = 0x1001;

    private PermissionUtil() {
    }

    /**
     * Asks for the permission when it is not granted yet.
     */
    public static void requirePremission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous: the user's answer arrives in the activity's result
            // callback, not as a return value from this method.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        }
    }
}

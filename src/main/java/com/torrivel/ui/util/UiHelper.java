/*
 * Static UI helpers: screen size in pixels from an activity's default display (0 for a null
 * activity), short toasts, and a click throttle built on one shared timestamp.
 */
package com.torrivel.ui.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

public class UiHelper {

    /**
     * 获得屏幕宽度
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Activity activity) {
        if (activity == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获得屏幕高度
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }


    public static void showToast(Context context, int resourceId) {
        showToast(context, context.getString(resourceId));
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * 防止被频繁点击
     */
    private static long lastClickTime;

    /**
     * All throttle calls share lastClickTime. A call within 200 ms of the last accepted one
     * returns true and leaves the mark where it is; any other call stores its time. Example: a
     * click accepted at 1000 means calls at 1150 and 1190 return true, while a call at 1250
     * returns false and becomes the new mark.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 200L) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }


    public synchronized static boolean isFastClick(int timeIntrerval) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < timeIntrerval) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    /**
     * Uses a 100 ms window against the same timestamp, so it also moves the mark that
     * isFastClick() measures from.
     */
    public static boolean isBusy() {
        return isFastClick(100);
    }

}

package com.torrivel.yipai.utils;

import android.net.Uri;

public class UriHelper {
    public static final String URI_ROOT = "yipai://com.torrivel.yipai";

    public static Uri masterDetailUri(String mid) {
        //just in case, compatible with user-id
        int uid;
        // The prefix is removed by fixed length: "yipaiquan_" is 10 characters, so "yipaiquan_123"
        // gives 123, and "seller_45" gives 45. Text that is not numeric makes Integer.valueOf
        // throw NumberFormatException.
        if (mid.indexOf("yipaiquan_") != -1) {
            uid = Integer.valueOf(mid.substring(10));
        } else if (mid.indexOf("seller_") != -1) {
            uid = Integer.valueOf(mid.substring(7));
        } else {
            uid = Integer.valueOf(mid);
        }

        return Uri.parse(URI_ROOT).buildUpon()
                .appendPath("master")
                .appendPath(uid + "")
                .build();
    }

    public static Uri userProfileUri(String userId) {
        int uid;
        if (userId.indexOf("yipaiquan_") != -1) {
            uid = Integer.valueOf(userId.substring(10));
        } else if (userId.indexOf("seller_") != -1) {
            uid = Integer.valueOf(userId.substring(7));
        } else {
            uid = Integer.valueOf(userId);
        }

        return Uri.parse(URI_ROOT).buildUpon()
                .appendPath("user")
                .appendPath(uid + "")
                .build();
    }

    public static Uri artworkInfo(String awid) {
        // The id goes in as an encoded query parameter rather than a path segment; for example,
        // "7" gives .../artwork?id=7.
        return Uri.parse(URI_ROOT).buildUpon()
                .appendPath("artwork")
                .appendQueryParameter("id", awid)
                .build();
    }
}

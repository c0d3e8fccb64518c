/*
 * Stores one push-state string under the key "push" in its own SharedPreferences file. write
 * ignores a null context or an empty value. clear removes the key. getPushState returns null when
 * the context is null or the key is absent.
 */
package com.torrivel.yipai.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrivel.library.utils.StringUtils;

public class PushKeeper {
    private static final String PREFERENCES_NAME = "tgyp_push";

    public static void write(Context context, String push) {
        if (context == null || StringUtils.isEmpty(push)) return;
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        // apply commits in the background, but later reads in the same process already see the new
        // value.
        pref.edit()
                .putString("push", push)
                .apply();
    }

    public static void clear(Context context) {
        if (context == null) return;
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        pref.edit().remove("push").apply();
    }

    public static String getPushState(Context context) {
        if (context == null) return null;
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        return pref.getString("push", null);
    }
}

/*
 * Saves the logged-in user to the "yipai_user" preferences as Base64-encoded Gson JSON and stores
 * the phone number under a separate key. clear removes only the user record, so getSavedPhone
 * still returns the last phone after logout. read reverses write and also sets the decoded user as
 * the app's current user.
 */
package com.torrivel.yipai.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.v2.resp.UserResp;

public class UserKeeper {
    private static final String PREFERENCES_NAME = "yipai_user";

    public static void write(Context context, UserResp user) {
        if (context == null || user == null) return;
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        String jsonUer = new Gson().toJson(user);
        // Base64.DEFAULT may insert line breaks; decode with the same flag in read accepts them.
        jsonUer = Base64.encodeToString(jsonUer.getBytes(), Base64.DEFAULT);
        editor.putString("user_info", jsonUer)
                .putString("phone", user.getPhone())
                .apply();
    }

    public static void clear(Context context) {
        if (context == null) return;
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        pref.edit().remove("user_info").apply();
    }

    public static String getSavedPhone(Context context) {
        if (context == null) return null;
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        return pref.getString("phone", null);
    }

    public static UserResp read(Context context) {
        if (context == null) return null;
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        String jsonUser = pref.getString("user_info", null);
        if (StringUtils.isEmpty(jsonUser)) return null;

        String userJson = new String(Base64.decode(jsonUser.getBytes(), Base64.DEFAULT));

        try {
            UserResp user = new Gson().fromJson(userJson, UserResp.class);
            // Reading has a side effect: every successful read replaces the app-wide current user.
            App.setCurrentUser(user);
            return user;
        } catch (JsonSyntaxException exp) {
            exp.printStackTrace();
            return null;
        }
    }
}

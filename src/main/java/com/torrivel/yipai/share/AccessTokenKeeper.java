/*
 * Saves and restores only the token string of an Oauth2AccessToken in a private SharedPreferences
 * file. Anything else on the token is not kept.
 */
package com.torrivel.yipai.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in shared preferences between shares.
 */
public class AccessTokenKeeper {
    /**
     * The preference file and key are shared by write and read, so renaming either makes earlier
     * saved tokens unreadable.
     */
    private static final String PREFERENCES_NAME = "weibo_access_token";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null context or token makes the write a silent no-op.
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        // apply() commits to memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        editor.putString(KEY_ACCESS_TOKEN, token.getToken()).apply();
    }

    /**
     * Returns null only for a null context; otherwise always a new token object.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        // When nothing was saved, the token gets the default passed here, so callers cannot detect
        // absence by a null check.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(KEY_ACCESS_TOKEN, ""));
        return token;
    }
}

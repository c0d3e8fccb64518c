/*
 * Lazily builds one shared OkHttpClient on the first call and returns that same client on every
 * call. It uses Config's connect, read and write timeouts in milliseconds and a disk response
 * cache under the app cache directory. Double-checked locking on the volatile field keeps
 * concurrent first calls from building two clients.
 */
package com.torrivel.library.http;

import android.content.Context;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The one OkHttp client of the Retrofit stack, with the timeouts and response cache of Config.
 */
public class OkHttpUtils {

    private static volatile OkHttpClient client;

    public static OkHttpClient getInstance(Context context) {
        if (client == null) {
            synchronized (OkHttpUtils.class) {
                if (client == null) {
                    OkHttpClient c = new OkHttpClient();
                    c.setConnectTimeout(Config.HTTP_CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
                    c.setReadTimeout(Config.HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS);
                    c.setWriteTimeout(Config.HTTP_WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
                    c.setCache(new Cache(new File(context.getCacheDir(), Config.RESP_CACHE), Config.RESP_CACHE_SIZE));
                    client = c;
                }
            }
        }
        return client;
    }
}

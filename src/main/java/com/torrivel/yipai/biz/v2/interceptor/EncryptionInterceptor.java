/*
 * OkHttp interceptor that writes one debug log line and then passes the request, unchanged, to the
 * next link in the chain, returning its response.
 */
package com.torrivel.yipai.biz.v2.interceptor;

import android.util.Log;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class EncryptionInterceptor implements Interceptor {
    private static final String TAG = EncryptionInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.d(TAG, "intercept: =====>> 处理加密");
        return chain.proceed(chain.request());
    }
}

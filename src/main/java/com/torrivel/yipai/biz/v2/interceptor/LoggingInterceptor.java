/*
 * OkHttp interceptor that logs a marker line and the request URL at debug level, then forwards the
 * same request object down the chain and returns whatever response comes back.
 */
package com.torrivel.yipai.biz.v2.interceptor;

import android.util.Log;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class LoggingInterceptor implements Interceptor {
    private static final String TAG = LoggingInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.d(TAG, "intercept: =====>> 处理日志");
        Request req = chain.request();
        Log.d(TAG, "OkHttp:  -> " + req.urlString());
        return chain.proceed(req);
    }
}

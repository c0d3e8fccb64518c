/*
 * Turns okhttp responses into a Gson-parsed reply of the subclass's type argument and delivers the
 * outcome through a shared Handler. The constructor reads T from the concrete or anonymous
 * subclass. onResponse parses the body and attaches the raw response and the HTTP Date header as
 * server time. Code 600, an empty body and JSON syntax errors go to onFail, and any other parsed
 * reply goes to onResp. Both callbacks are posted to the Handler rather than called on okhttp's
 * thread.
 */
package com.torrivel.lib.http;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.torrivel.library.utils.StringUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

//因为Callback的onResponse的回调在子线程,不能在里面操作UI
//所以通过Handler回调到UI线程

/**
 * 需要设置泛型,为保证在UI线程回调,两个回调方法均为抽象方法
 * @param <T>
 */
public abstract class GsonRespCallback<T> implements okhttp3.Callback {

    private final static int INVALID_TOKEN = 600;
    /**
     * Shared pattern for the HTTP Date header; callers clone it before parsing because
     * SimpleDateFormat keeps mutable state and responses can arrive on several threads.
     */
    public static DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
    static {
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
    private Type type;
    /**
     * A Handler built without a Looper binds to the thread that first initializes this class, so
     * that thread must have a Looper, and it is where callbacks run.
     */
    private static Handler mDeliveryHanlder = new Handler();

    public abstract void onResp(T resp);
    protected abstract void onFail(Request request, Exception e);

    public GsonRespCallback() {
        // getClass() gives the runtime subclass, so new GsonRespCallback<DataResp<String>>(){}
        // resolves type to DataResp<String>.
        type = getSuperclassTypeParameter(getClass());
    }

    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A plain Class here means the subclass extended this class without a type argument,
        // leaving nothing to parse into.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // Converts the reflected type into Gson's own Type form for fromJson.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        postFail(call.request(), e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // This date pattern applies to Date fields inside the JSON body, not to the header, which
        // uses format above.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        // string() reads the whole body and closes it, so the body cannot be read again
        // afterwards.
        String jsonResp = response.body().string();
        try {
            T resp = gson.<T>fromJson(jsonResp, type);
            // Gson yields null for an empty body, so an empty body is reported as a failure.
            if (resp == null) {
                postFail(call.request(), new IOException("empty response body"));
                return;
            }
            // The cast requires T to extend BaseResp; any other T throws ClassCastException here,
            // which the catch below does not handle.
            BaseResp baseResp = (BaseResp) resp;

            baseResp.originResp = response;
            if (!TextUtils.isEmpty(response.header("Date", null))) {
                try {
                    // Parsing a clone keeps concurrent responses from sharing format state; an
                    // unparsable header falls back to the device clock.
                    baseResp.serverTime = ((DateFormat) format.clone()).parse(response.header("Date"));
                } catch (ParseException e) {
                    baseResp.serverTime = new Date();
                    e.printStackTrace();
                }
            }

            // A reply with code 600 parsed fine but is routed to onFail rather than onResp.
            if (baseResp.code!=INVALID_TOKEN) {

                //http header 返回的时间为 GMT 格式，需要format
                if (!StringUtils.isEmpty(response.header("Date", null))) {
                    try {
                        baseResp.serverTime = ((DateFormat) format.clone()).parse(response.header("Date"));

                    } catch (ParseException e) {
                        baseResp.serverTime = new Date();
                        e.printStackTrace();
                    }
                }

                postResp(resp);
            }
            else
                postFail(call.request(), new Exception("token失效"));
        } catch (JsonSyntaxException e) {
            // Malformed or mismatched JSON becomes a failure; other runtime exceptions propagate
            // to okhttp.
            e.printStackTrace();
            postFail(call.request(), e);
        }
    }

    /**
     * Both post methods move onto the shared Handler's thread, so subclasses can touch the UI in
     * onResp and onFail.
     */
    private void postResp(final T resp) {
        mDeliveryHanlder.post(new Runnable() {
            @Override
            public void run() {
                onResp(resp);
            }
        });
    }
    private void postFail(final Request request, final Exception e) {
        mDeliveryHanlder.post(new Runnable() {
            @Override
            public void run() {
                onFail(request, e);
            }
        });
    }
}

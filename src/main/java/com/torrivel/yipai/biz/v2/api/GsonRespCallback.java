/*
 * Turns an OkHttp reply into a typed BaseResp and delivers it to subclass code on the thread that
 * owns one shared Handler. The constructor resolves the subclass's type argument T; onResponse
 * reads the body, fills code, message, the raw reply and server time, and on code 200 parses
 * datalist or data into T. postResp then delivers the result, swapping in a code 500 reply when
 * parsing threw and routing code 600 to a forced logout and onFail; transport failures reach
 * onFail through postFail.
 */
package com.torrivel.yipai.biz.v2.api;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.$Gson$Types;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.v2.api.ApiConstants.RespKeys;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.event.ForceLogoutEvent;
import com.torrivel.yipai.utils.LogUtils;
import com.torrivel.yipai.utils.UserKeeper;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Subclasses must bind T directly, usually as an anonymous class, and implement both onResp and
 * onFail.
 */
@SuppressWarnings("unchecked")
public abstract class GsonRespCallback<T> implements Callback {
    private static final String TAG = "RESP";
    /**
     * Shared parser for the HTTP Date header, fixed to GMT in the static block below; it is cloned
     * before each parse because SimpleDateFormat keeps mutable state and replies arrive on OkHttp
     * threads.
     */
    public static DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
    /**
     * Created without a Looper argument, so it binds to the thread that first loads this class;
     * that thread must have a Looper or class loading throws, and every delivery runs on it.
     */
    private static Handler mDeliveryHanlder = new Handler();

    public abstract void onResp(BaseResp<T> resp);

    /**
     * Resolved once per instance in the constructor and used for every Gson parse of data or
     * datalist items.
     */
    private Type type;

    static {
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Only the direct superclass is read: new GsonRespCallback<Foo>(){} yields Foo, while a raw
     * subclass, or one two levels down whose parent already fixed T, hits the exception.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public GsonRespCallback() {
        type = getSuperclassTypeParameter(getClass());
    }

    @Override
    public void onFailure(final Request request, final IOException e) {
        // Transport errors skip parsing and go to onFail on the Handler's thread.
        postFail(request,e);
    }

    @Override
    public void onResponse(final Response response) throws IOException {
        // This date pattern applies to Date fields inside the JSON body, separate from the header
        // format above.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        // stays null only if parsing fails before the response object is created
        BaseResp<T> baseResp = null;
        try {
            String jsonResp = response.body().string();
            Log.d(TAG, "onResponse: >> " + jsonResp);
            String urlString = response.request().urlString();
            LogUtils.log2File("请求 >> " + urlString);
            LogUtils.log2File("响应 << " + jsonResp);
            // code and message must both exist; a missing key throws, is caught below, and becomes
            // the 500 fallback.
            JsonObject jo = gson.fromJson(jsonResp, JsonObject.class);
            baseResp = new BaseResp<T>();
            baseResp.code = jo.get(RespKeys.Code).getAsInt();
            baseResp.message = jo.get(RespKeys.Message).getAsString();
            baseResp.originResp = response;
            // Without a Date header serverTime is left as BaseResp sets it; an unparsable header
            // falls back to the local clock.
            if (!StringUtils.isEmpty(response.header("Date", null)))
                try {
                    baseResp.serverTime = ((DateFormat) format.clone()).parse(response.header("Date"));
                } catch (ParseException pe) {
                    baseResp.serverTime = new Date();
                    pe.printStackTrace();
                }
            // The body is parsed only on code 200 and when T is not Void; for example
            // {"code":200,"message":"ok","datalist":[{},{}]} gives two T items and leaves data
            // unset.
            if (baseResp.code == 200 && type != Void.class) {
                if (jo.has(RespKeys.DataList) && jo.get(RespKeys.DataList).isJsonArray()) {
                    JsonArray jsonArray = jo.getAsJsonArray(RespKeys.DataList);
                    baseResp.datalist = new ArrayList<>();
                    for (JsonElement je : jsonArray) {
                        T t = gson.fromJson(je, type);
                        baseResp.datalist.add(t);
                    }

                } else if (jo.has(RespKeys.Data)) {
                    baseResp.data = gson.fromJson(jo.get(RespKeys.Data), type);
                }
            }
            // Returning here keeps the success path from also posting the null fallback below.
            postResp(baseResp);
            return;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; a partly filled baseResp is dropped for the 500 fallback.
        postResp(null);
    }

    /**
     * Every result, including the 500 substitute, is posted to the Handler, so onResp and onFail
     * never run on the network thread.
     */
    private void postResp(final BaseResp<T> baseResp) {
        BaseResp<T> tmp = baseResp;
        if (tmp == null) {
            tmp = new BaseResp<>();
            tmp.code = 500;
            tmp.message = "服务器内部错误!";
        }
        final BaseResp<T> resp = tmp;
        mDeliveryHanlder.post(new Runnable() {
            @Override
            public void run() {
                // Code 600 clears the current user and stored login, posts ForceLogoutEvent, and
                // calls onFail with two nulls instead of onResp.
                if (resp.code == ApiConstants.Invalid_Token) {
                    App.setCurrentUser(null);
                    UserKeeper.clear(App.getContext());
                    EventBus.getDefault().post(new ForceLogoutEvent());
                    onFail(null,null);
                } else {
                    onResp(resp);
                }
            }
        });
    }
    /**
     * Posts the original request and exception unchanged to onFail on the Handler's thread.
     */
    private void postFail(Request request, IOException e) {
        mDeliveryHanlder.post(new Runnable() {
            @Override
            public void run() {
                GsonRespCallback.this.onFail(request,  e);
            }
        });
    }
    /**
     * Receives null request and null exception when the session has expired, so implementations
     * must handle both being null.
     */
    protected abstract void onFail(Request request, IOException e);
}

/*
 * Process-wide okhttp client that sends form posts and multipart uploads whose payloads are
 * double-DES-encrypted by Encrypter. post adds a token, taken from the request entity or else from
 * the registered TokenProvider. It then adds the data, serialized by Gson, encrypted and
 * URL-encoded, plus the entity's headers and a fixed User-Agent. Calls are enqueued asynchronously
 * with the caller's Callback. The debug flag picks the debug or release key pair and also sets the
 * logging level.
 */
package com.torrivel.lib.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrivel.encrypt.Encrypter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClient {

    private static final String TAG = "OkHttp";
    private static final MediaType CONTENT_TYPE_FORM = MediaType.parse("application/x-www-form-urlencoded");
    private OkHttpClient mOkHttpClient;
    private HttpLoggingInterceptor mLoggingInterceptor;
    /**
     * Defaults to true, so full bodies are logged and debug keys are used until setDebug(false) is
     * called.
     */
    private boolean debug = true;
    private static HttpClient instance;

    /**
     * Lazily builds the single instance, checking again inside the class lock so that two racing
     * first callers create only one.
     */
    public static HttpClient getInst() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();

                }
            }
        }
        return instance;
    }

    private HttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        mLoggingInterceptor = loggingInterceptor;
        if (debug) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build();
    }

    public boolean isDebug() {
        return debug;
    }

    public HttpClient setDebug(boolean debug) {
        this.debug = debug;
        // Changes the level on the interceptor the built client already holds, so the new level
        // takes effect without rebuilding the client.
        mLoggingInterceptor.setLevel(debug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return this;
    }

    public interface TokenProvider {
        String getToken();
    }

    private TokenProvider mTokenProvider;

    public void setTokenProvider(TokenProvider tokenProvider) {
        mTokenProvider = tokenProvider;
    }

    public void fileUpload(File file, String mimeType, String apiUrl, Callback responseCallback) {


        RequestBody body = RequestBody.create(MediaType.parse(mimeType), file);
        String act = "{\"act\":\"upload_upload\"}";
        // The action JSON is encrypted the same way as other payloads and uses the current debug
        // key pair.
        act = Encrypter.encrypt(act, debug);

        RequestBody multibody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("data", act)
                        .addFormDataPart("file", "file", body)
                        .build();

        Request request = new Request.Builder()
                .url(apiUrl)
                .addHeader("User-Agent", String.format("yipai_android_%s", "1.0"))
                .post(multibody)
                .build();
        // enqueue returns at once; the callback runs on an okhttp thread unless it is a
        // GsonRespCallback, which re-posts to its Handler.
        mOkHttpClient.newCall(request).enqueue(responseCallback);
    }

    public void upload(File file, Callback cb) {

    }

    public void post(RequestEntity params, Callback responseCallback) {
        StringBuilder bodyStr = new StringBuilder();
        // The entity's token wins, then a non-empty provider token, otherwise no token field; e.g.
        // token "abc" with encrypted data "X+Y=" gives "token=abc&data=X%2BY%3D".
        if (params.getToken() != null) {   //params 中指定了 token 时优先使用
            bodyStr.append(String.format("token=%s&", params.getToken()));
        } else {
            if (mTokenProvider != null) {
                String token = mTokenProvider.getToken();
                if (!TextUtils.isEmpty(token))
                    bodyStr.append(String.format("token=%s&", token));
            }
        }

        Gson gson = new Gson();
        String json = gson.toJson(params.getData());
        String encryptStr = Encrypter.encrypt(json, debug);
        // If encryption fails, the body holds only the token part, such as "token=abc&", or
        // nothing at all.
        if (encryptStr != null) {
            try {
                // URL-encoding is needed because Base64 text can contain +, / and =, which carry
                // meaning in form encoding.
                bodyStr.append(String.format("data=%s", URLEncoder.encode(encryptStr, "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        RequestBody body = RequestBody.create(CONTENT_TYPE_FORM, bodyStr.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(params.getUrl());

        HashMap<String, String> headers = params.getHeaders();
        if (headers != null) {
            Set<String> keySet = headers.keySet();
            for (String key : keySet) {
                // Entity headers go in first; addHeader appends, so an entity-supplied User-Agent
                // is sent alongside the fixed one rather than replaced.
                builder.addHeader(key, headers.get(key));
            }
        }
        builder.addHeader("User-Agent", String.format("yipai_android_%s", "1.0"));
        builder.post(body);
        Request request = builder.build();

        mOkHttpClient.newCall(request).enqueue(responseCallback);
    }

}

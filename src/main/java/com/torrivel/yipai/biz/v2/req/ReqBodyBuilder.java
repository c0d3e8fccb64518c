/*
 * Turns a ReqBody into a form-encoded OkHttp body: Gson serializes it to JSON, EncryptUtils
 * encrypts that JSON, and the result is URL-encoded into a data field, with the current user's
 * token in front when someone is logged in. body() stores the object that getFormData() reads.
 */
package com.torrivel.yipai.biz.v2.req;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.torrivel.library.jni.EncryptUtils;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.v2.resp.UserResp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ReqBodyBuilder {

    private ReqBody data;
    private static final MediaType CONTENT_TYPE_FORM = MediaType.parse("application/x-www-form-urlencoded");

    public ReqBodyBuilder body(ReqBody body) {
        this.data = body;
        return this;
    }

    public RequestBody getFormData() {
        Gson gson = new Gson();
        String formJson = gson.toJson(data);
        StringBuilder formBuilder = new StringBuilder();
        // The token part is added only when App reports a current user; for token abc it writes
        // token=abc& ahead of the data field.
        UserResp user = App.getCurrentUser();
        if (user != null) {
            formBuilder.append(String.format("token=%s&", user.getToken()));
        }
        String encoded = EncryptUtils.encrypt(formJson, false);
        // If encrypt returns null, no data field is written, and the form holds only the token
        // part or nothing.
        if (encoded != null) {
            try {
                // URL-encoding keeps characters such as + or = in the encrypted text from being
                // read as form syntax.
                formBuilder.append(String.format("data=%s", URLEncoder.encode(encoded, "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String formData = formBuilder.toString();
        return RequestBody.create(CONTENT_TYPE_FORM, formData);
    }
}

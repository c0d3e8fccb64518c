/*
 * Retrofit interface for account helpers: checking whether a phone number belongs to a user,
 * requesting a code for that number, and reading version information.
 */
package com.torrivel.yipai.biz.api;

import com.torrivel.yipai.biz.entity.VersionEntity;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;

public interface CommonApi {

    /**
     * The Boolean payload inside ApiResp carries the lookup result.
     */
    @GET("/api/user/findUser/byPhone/{phone}") @Headers(ApiConstants.CONTENT_TYPE_JSON)
    void findUser(@Path("phone") String phone, Callback<ApiResp<Boolean>> callback);

    @GET("/api/id_code/{phone}") @Headers(ApiConstants.CONTENT_TYPE_JSON)
    void sendCode(@Path("phone") String phone, Callback<Object> callback);

    @GET("/api/version") @Headers(ApiConstants.CONTENT_TYPE_JSON)
    void getVersion(Callback<ApiResp<VersionEntity>> cb);
}

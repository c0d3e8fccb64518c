/*
 * Retrofit interface fetching share parameters for one item, keyed by a scope type and an id.
 */
package com.torrivel.yipai.biz.api;

import com.torrivel.payshare.ShareParam;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface ShareApi {
    String SCOPE_MASTER  = "artwork";
    String SCOPE_POST    = "post";  //鉴定圈
    String SCOPE_ARTWORK = "artwork"; //拍品

    /**
     * type is one of the SCOPE constants. Example: SCOPE_POST with id 5 requests
     * /api/share/post/5.
     */
    @GET("/api/share/{type}/{id}")
    void share(@Path("type") String type, @Path("id") String id, Callback<ApiResp<ShareParam>> callback);
}

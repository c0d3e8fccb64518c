/*
 * Retrofit interface for follow relationships under /api/fens. It adds and removes follows, pages
 * through the followed and follower lists, and searches among followed users. All methods send the
 * JSON content-type header and answer through a Callback.
 */
package com.torrivel.yipai.biz.api;

import com.torrivel.yipai.biz.entity.Attention;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface AttentionApi {
    /**
     * The Attention object is sent as the JSON body, while the fromid path segment names the user
     * it is posted under.
     */
    @POST("/api/fens/{fromid}") @Headers(ApiConstants.CONTENT_TYPE_JSON)
    void addFocus(@Body Attention attention, @Path("fromid") String fromId, Callback<Object> callback);// 关注用户

    /**
     * deleteFocus removes by attention record id, whereas deleteEachFocus below removes by fromid;
     * the two path shapes differ only by the fromId segment.
     */
    @DELETE("/api/fens/{attentionId}") @Headers(ApiConstants.CONTENT_TYPE_JSON)
    void deleteFocus(@Path("attentionId") String attentionId, Callback<Object> callback);// 取消关注

    @DELETE("/api/fens/fromId/{fromid}") @Headers(ApiConstants.CONTENT_TYPE_JSON)
    void deleteEachFocus(@Path("fromid") String id, Callback<Object> callback);// 取消关注


    /**
     * Paging uses offset and max query values. Example: offset 20 and max 10 request
     * /api/fens/fromId?offset=20&max=10.
     */
    @GET("/api/fens/fromId") @Headers(ApiConstants.CONTENT_TYPE_JSON)
    void loadFocus(@Query("offset") int offset, @Query("max") int max, Callback<ApiResp<ArrayList<Attention>>> callback);// 分页展示关注列表

    @GET("/api/fens/targetId") @Headers(ApiConstants.CONTENT_TYPE_JSON)
    void loadFens(@Query("offset") int offset, @Query("max") int max, Callback<ApiResp<ArrayList<Attention>>> callback);// 粉丝列表

    /**
     * Both type and keyword are path segments, so Retrofit URL-encodes the keyword into the path.
     */
    @GET("/api/fens/search/{type}/{str}") @Headers(ApiConstants.CONTENT_TYPE_JSON)
    void searchFocus(@Path("type") String type, @Path("str") String keyword, Callback<ApiResp<ArrayList<Attention>>> callback);// 搜索关注列表


}

/*
 * Retrofit interface for appraisers: a paged list, detail, their posts, search by word and a check
 * of whether a user is one.
 */
package com.torrivel.yipai.biz.api;

import com.torrivel.yipai.biz.entity.MasterDetail;
import com.torrivel.yipai.biz.entity.PostEntity;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface MasterApi {

    @GET("/api/master") //鉴定师列表
    void list(@Query("offset") int offset, @Query("max") int max, Callback<ApiResp<ArrayList<MasterDetail>>> callback);

    @GET("/api/master/detail/{id}") //鉴定师详情
    void detail(@Path("id") String id, Callback<ApiResp<MasterDetail>> callback);

    /**
     * Returns the posts for the given appraiser id, wrapped in ApiResp.
     */
    @GET("/api/post/masterId/{id}") //鉴定师言论列表
    void posts(@Path("id") String id, Callback<ApiResp<ArrayList<PostEntity>>> callback);


    @GET("/api/master/search/{word}")
    void search(@Path("word") String word, Callback<ApiResp<ArrayList<MasterDetail>>> callback);


    /**
     * The Boolean payload inside ApiResp answers the check for the given userId.
     */
    @GET("/api/master/judge/{userId}")
    void isMaster(@Path("userId") String userId, Callback<ApiResp<Boolean>> callback);

}

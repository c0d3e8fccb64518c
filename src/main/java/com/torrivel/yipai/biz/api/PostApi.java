/*
 * Retrofit interface for posts: a paged list, recommendations, detail, comments, votes and the
 * user's voted posts.
 */
package com.torrivel.yipai.biz.api;

import com.torrivel.yipai.biz.entity.PostEntity;

import java.util.ArrayList;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface PostApi {


    @GET("/api/post")
    void list(@Query("offset") int offset, @Query("max") int max, Callback<ApiResp<ArrayList<PostEntity>>> callback);

    @GET("/api/post/recommend")
    void recommend(Callback<ApiResp<ArrayList<PostEntity>>> callback);

    /**
     * Detail comes as a bare PostEntity, not inside ApiResp.
     */
    @GET("/api/post/{id}")
    void detail(@Path("id") String id, Callback<PostEntity> callback);

    /**
     * Sent as form fields postId and content rather than JSON; the reply is read as a
     * string-to-integer map.
     */
    @FormUrlEncoded @POST("/api/comment")
    void addComment(@Field("postId") String id, @Field("content") String content, Callback<Map<String, Integer>> callback);

    /**
     * Any object may be passed as the body; the post id goes in the path.
     */
    @PUT("/api/vote/{id}")
    void favor(@Body Object req, @Path("id") String postId, Callback<Map<String, String>> callback);

    /**
     * Lists the posts the given user has voted on.
     */
    @GET("/api/post/myVote/{userId}")
    void collect(@Path("userId") String userId, Callback<ApiResp<ArrayList<PostEntity>>> callback);

}

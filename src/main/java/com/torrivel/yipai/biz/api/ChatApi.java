/*
 * Retrofit interface for chat: it pulls stored messages and submits bids.
 */
package com.torrivel.yipai.biz.api;

import com.torrivel.yipai.biz.entity.ChatMessage;
import com.torrivel.yipai.biz.req.ReqBid;

import java.util.ArrayList;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ChatApi {

    /** size 每次拉取消息数量 */
    @GET("/api/chatmsg") void loadMsgs(@Query("startId") String startId, @Query("size") int size, @Query("to") String to, Callback<ArrayList<ChatMessage>> callback);

    /**
     * The bid is posted as a JSON body, and the reply is read as a flat string-to-string map
     * rather than an ApiResp.
     */
    @POST("/api/bidding") void bid(@Body ReqBid reqBid, Callback<Map<String, String>> callback);
}

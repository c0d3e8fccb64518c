/*
 * Retrofit interface for rooms: the user's room list, members, joining, renaming and leaving.
 */
package com.torrivel.yipai.biz.api;

import com.torrivel.yipai.biz.entity.Room;
import com.torrivel.yipai.biz.entity.RoomListResp;
import com.torrivel.yipai.biz.entity.RoomMember;
import com.torrivel.yipai.biz.req.ReqJoinRoom;

import java.util.ArrayList;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface RoomApi {

    @GET("/api/user_room") @Headers(ApiConstants.CONTENT_TYPE_JSON)
    void loadRooms(Callback<ApiResp<ArrayList<RoomListResp>>> callback);

    @GET("/api/room/{roomId}/members")
    void members(@Path("roomId") String roomId, Callback<ApiResp<ArrayList<RoomMember>>> callback);

    /**
     * The join request is posted as a JSON body, and the reply is a string-to-string map.
     */
    @POST("/api/user_room/join")
    void join(@Body ReqJoinRoom body, Callback<Map<String, String>> callback);

    /**
     * The new name is passed whole as the request body, and the updated Room comes back.
     */
    @PUT("/api/room/{id}")
    void updateName(@Path("id") String roomId, @Body String newName, Callback<Room> callback);

    /**
     * Removal is a GET on a delete path, keyed by the user-room id rather than the room id.
     */
    @GET("/api/user_room/delete/{userRoomId}") @Headers(ApiConstants.CONTENT_TYPE_JSON)
    void deleteRoom(@Path("userRoomId") String userRoomId, Callback<Object> callback);


}

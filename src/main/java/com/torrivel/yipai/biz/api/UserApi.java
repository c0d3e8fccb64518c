/*
 * Declares the user-account HTTP endpoints as a Retrofit interface, so Retrofit builds each call
 * from the annotations. Methods with a trailing Callback return void and hand the result or error
 * to that callback asynchronously. login and signup also have a variant that returns ApiResp<User>
 * directly and blocks the calling thread until the response arrives. @Path values are substituted
 * into the URL and @Body objects are serialized as the request body.
 */
package com.torrivel.yipai.biz.api;

import com.torrivel.yipai.biz.entity.PasswordModifyEntity;
import com.torrivel.yipai.biz.entity.User;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface UserApi {

    @Headers("Content-Type: application/json")
    @PUT("/api/me")
    void changeUserInfo(@Body User user, Callback<User> callback);

    @Headers("Content-Type: application/json")
    @POST("/login")
    void login(@Body User user, Callback<User> callback);

    /**
     * Blocking twin of the callback login above, with the same path and body, so it must not run
     * on the main thread.
     */
    @Headers("Content-Type: application/json")
    @POST("/login")
    ApiResp<User> login(@Body User user);

    @Headers("Content-Type: application/json")
    @POST("/signup")
    void signup(@Body User user, Callback<User> callback);

    @Headers("Content-Type: application/json")
    @POST("/signup")
    ApiResp<User> signup(@Body User user);

    @GET("/api/logout")
    @Headers("Content-Type: application/json")
    void logout(Callback<Object> callback);

    /**
     * The phone value fills {phone} in the URL while the entity is the body; unlike the other
     * callbacks here, the result arrives wrapped in ApiResp<Boolean>.
     */
    @Headers("Content-Type: application/json")
    @PUT("/api/user/modifyPass/{phone}")
    void modifyPassword(@Body PasswordModifyEntity entity,
                        @Path("phone") String phone,
                        Callback<ApiResp<Boolean>> callback);

    @POST("/api/user/reset/pswd")
    void resetPassword(@Body User user, Callback<User> callback);

    @GET("/api/fens/getFensNumber/{userId}")
    @Headers("Content-Type: application/json")
    void userFens(@Path("userId") String userId, Callback<Integer> callback);

    @GET("/api/fens/getAttentionNumber/{userId}")
    @Headers("Content-Type: application/json")
    void userFocus(@Path("userId") String userId, Callback<Integer> callback);

    @GET("/api/user/{userId}")
    @Headers("Content-Type: application/json")
    void userInfo(@Path("userId") String userId, Callback<User> callback);
}

/*
 * Retrofit interface for address create, read, update and delete. Each method runs asynchronously
 * and reports through its Callback, and each sends the JSON content-type header.
 */
package com.torrivel.yipai.biz.api;

import com.torrivel.yipai.biz.entity.Address;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface AddressApi {

    /**
     * Only the list comes wrapped in the ApiResp envelope; the detail, add and change calls
     * receive a bare Address.
     */
    @GET("/api/address") @Headers(ApiConstants.CONTENT_TYPE_JSON)
    void loadAddresses(Callback<ApiResp<ArrayList<Address>>> cb);

    @GET("/api/address/{addressId}") @Headers(ApiConstants.CONTENT_TYPE_JSON)
    void addressDetail(@Path("addressId") String addrId, Callback<Address> cb);

    @DELETE("/api/address/{addressId}") @Headers(ApiConstants.CONTENT_TYPE_JSON)
    void deleteAddress(@Path("addressId") String addrId, Callback<Object> cb);

    @POST("/api/address") @Headers(ApiConstants.CONTENT_TYPE_JSON)
    void addAddress(@Body Address addessReq, Callback<Address> cb);

    /**
     * The Address body and the addressId path segment are sent together. Example: id 7 goes to PUT
     * /api/address/7.
     */
    @PUT("/api/address/{addressId}") @Headers(ApiConstants.CONTENT_TYPE_JSON)
    void changeAddress(@Body Address addessReq, @Path("addressId") String addrId, Callback<Address> cb);


}

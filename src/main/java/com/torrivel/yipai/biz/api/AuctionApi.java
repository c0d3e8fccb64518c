/*
 * Retrofit interface for auction items and their orders. It covers listing by category, room or
 * user, detail, the appraiser's sold and appraised lists, the user's own orders, items with bids
 * in a room, order deletion and the default address. Paged calls take offset and max query values,
 * and most replies arrive in the ApiResp envelope.
 */
package com.torrivel.yipai.biz.api;

import com.torrivel.library.http.BaseCallback;
import com.torrivel.yipai.biz.entity.Address;
import com.torrivel.yipai.biz.entity.Auction;
import com.torrivel.yipai.biz.entity.AuctionDetailEntity;
import com.torrivel.yipai.biz.entity.Category;
import com.torrivel.yipai.biz.entity.MasterAuctionResp;
import com.torrivel.yipai.biz.entity.MyAuctionResp;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;
import retrofit.http.Query;

public interface AuctionApi {

    /** 获取拍品列表,按类别id筛选 */
    @GET("/api/artwork") @Headers(ApiConstants.CONTENT_TYPE_JSON)
    void loadAuctions(@Query("offset") int offset, @Query("max") int max, @Query("cateId") String categoryId, Callback<ApiResp<ArrayList<Auction>>> callback);

    @GET("/api/category") @Headers(ApiConstants.CONTENT_TYPE_JSON)
    void loadCategories(Callback<ApiResp<ArrayList<Category>>> callback);

    /**
     * The two roomAuctions overloads hit the same path but differ in parameter count. This one
     * filters by roomId; the other filters by userId and status.
     */
    @GET("/api/artwork") void roomAuctions(@Query("roomId") String roomId, @Query("offset") int offset, @Query("max") int max, Callback<ApiResp<ArrayList<Auction>>> callback);

    @GET("/api/artwork")
    void roomAuctions(@Query("userId") String userId, @Query("offset") int offset, @Query("max") int max, @Query("status") String status, Callback<ApiResp<ArrayList<Auction>>> callback);


    /**
     * Unlike the rest, this takes the library's BaseCallback and receives AuctionDetailEntity
     * without the ApiResp envelope. Retrofit needs the last parameter to act as its callback, so
     * BaseCallback must serve as one.
     */
    @GET("/api/artwork/v2/{auctionId}") @Headers(ApiConstants.CONTENT_TYPE_JSON)
    void auctionDetail(@Path("auctionId") String auctionId, BaseCallback<AuctionDetailEntity> callback);

    /**
     * Paged like the other lists; the appraised list below returns the same MasterAuctionResp
     * type.
     */
    @GET("/api/order/master/v2/haveSell")
    //鉴定师--已售拍品
    void masterSellAuctions(@Query("offset") int offset, @Query("max") int max, Callback<ApiResp<ArrayList<MasterAuctionResp>>> callback);

    @GET("/api/order/master/v2/haveGet")
    //鉴定师--已鉴定拍品
    void masterGetAuctions(@Query("offset") int offset, @Query("max") int max, Callback<ApiResp<ArrayList<MasterAuctionResp>>> callback);


    /** 个人中心--我的拍品 */
    @GET("/api/order/user/v2/getOrders")
    void getMyAuctions(@Query("status") String status, @Query("offset") int offset, @Query("max") int max, Callback<ApiResp<ArrayList<MyAuctionResp>>> callback);


    /** 鉴定师名下的拍品 */
    @GET("/api/artwork/masterId/{id}")
    void masterArtwork(@Path("id") String masterId, Callback<ApiResp<ArrayList<Auction>>> callback);

    /** 房间内已有出价的拍品 */
    @GET("/api/room/hasBidding/{roomId}")
    void bidAuctions(@Path("roomId") String roomId, Callback<ApiResp<ArrayList<Auction>>> callback);


    /*
     * 删除订单
     */
    @DELETE("/api/order/{orderId}")
    void deleteAuctionOrder(@Path("orderId") String orderId, Callback<Object> callback);

    /** 获取默认地址 */
    @GET("/api/address/get/primary")
    void getDefaultAddress(Callback<ApiResp<Address>> cb);


    /**
     * CATEGORY_ALL is the string "-1"; like every interface field it is implicitly public, static
     * and final.
     */
    static final String CATEGORY_ALL = "-1";


}

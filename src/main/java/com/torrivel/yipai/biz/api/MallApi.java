/*
 * Retrofit interface for the mall: product lists by category, product detail, order creation, two
 * payment requests, address binding for orders, order lists and deletion. Product lists are paged
 * by a page number in the path, while the order lists use offset and max queries. The integer
 * CATEGORY constants are the values passed as the category path segment of list.
 */
package com.torrivel.yipai.biz.api;

import com.torrivel.yipai.biz.entity.Address;
import com.torrivel.yipai.biz.entity.BindAddressReq;
import com.torrivel.yipai.biz.entity.MallListResp;
import com.torrivel.yipai.biz.entity.MallOrder;
import com.torrivel.yipai.biz.entity.MallOrderResp;
import com.torrivel.yipai.biz.entity.ProductDetailEntity;
import com.torrivel.yipai.biz.entity.User;
import com.torrivel.yipai.biz.entity.UserPaidAuction;
import com.torrivel.yipai.biz.entity.WxConfigResp;
import com.torrivel.yipai.biz.req.ReqOrder;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface MallApi {
    int CATEGORY_ALL    = 0;
    int CATEGORY_ANGONG = 74;
    int CATEGORY_JINXIU = 37;
    int CATEGORY_CUIYU  = 1;
    int CATEGORY_WENWUAN = 51;
    int CATEGORY_ZHUMU = 20;
    int CATEGORY_CHAXIANG = 92;

    /**
     * The category segment is fixed at 0 here; only the page varies.
     */
    @GET("/api/mall/recommend/0/{page}")
    void recommend(@Path("page") int page, Callback<MallListResp> callback);

    /**
     * Example: list(CATEGORY_CUIYU, 2) requests /api/mall/list/1/2.
     */
    @GET("/api/mall/list/{category}/{page}")
    void list(@Path("category") int category, @Path("page") int page, Callback<MallListResp> callback);

    @GET("/api/mall/prodetailattr/{pid}")
    void detail(@Path("pid") int pid, Callback<ProductDetailEntity> callback);

    @POST("/api/mall/product/order")
    void createOrder(@Body ReqOrder reqOrder, Callback<MallOrder> callback);

    /**
     * Sends the User as the JSON body to the prepay path for the order, and the reply is parsed as
     * WxConfigResp.
     */
    @PUT("/api/mall/prepay/{orderId}")
    void wechatPay(@Body User user, @Path("orderId") String orderId, Callback<WxConfigResp> callback);

    /**
     * The reply is taken as a String rather than an object.
     */
    @GET("/api/mall/orders/{id}/alipay/mobile")
    void alipay(@Path("id") String orderId, Callback<String> infoCb);

    /**
     * bindAddress targets the v2 order path with an Address body, while bindMallAddress targets
     * the mall path with a BindAddressReq.
     */
    @PUT("/api/order/v2/{orderId}")
    void bindAddress(@Body Address address, @Path("orderId") String orderId, Callback<JSONObject> cb);


    @PUT("/api/mall/{orderId}") //商品订单绑定地址
    void bindMallAddress(@Body BindAddressReq bindAddressReq, @Path("orderId") String orderId, Callback<JSONObject> cb);


    @GET("/api/mall/orderList/{userId}")//商品订单列表
    void mallOrders(@Path("userId") String userId, @Query("offset") int offset, @Query("max") int max, Callback<ApiResp<ArrayList<MallOrderResp>>> callback);

    @GET("/api/order/user/auction/{userId}")
    void userOrders(@Path("userId") String userId, @Query("offset") int offset, @Query("max") int max, Callback<ApiResp<ArrayList<UserPaidAuction>>> callback);

    /**
     * This shares its path with bindMallAddress; only the DELETE verb tells them apart.
     */
    @DELETE("/api/mall/{orderId}")
    void deleteOrder(@Path("orderId") String orderId, Callback<Object> callback);

}

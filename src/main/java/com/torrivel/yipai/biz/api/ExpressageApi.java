/*
 * Retrofit interface for shipping: it submits a delivery, lists carriers and queries tracking
 * information.
 */
package com.torrivel.yipai.biz.api;

import com.torrivel.yipai.biz.entity.DeliverCompany;
import com.torrivel.yipai.biz.entity.DeliverReqEntity;
import com.torrivel.yipai.biz.entity.Expressage;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ExpressageApi {

    /**
     * Posts DeliverReqEntity to the order path; the reply body is taken untyped.
     */
    @POST("/api/order") //发货
    void sendGood(@Body DeliverReqEntity deliverReq, Callback<Object> callback);

    @GET("/api/deliverCompany") //承运商选择列表
    void getDeliverCompany(Callback<ApiResp<ArrayList<DeliverCompany>>> callback);


    /**
     * 调用快递信息
     */
    @GET("/mailtracking.php") //物流信息
    void getExpressMsg(@Query("id") String id, @Query("type") String type, Callback<Expressage> callback);
}

/*
 * Retrofit interface fetching the home page banner list, delivered inside the ApiResp envelope.
 */
package com.torrivel.yipai.biz.api;

import com.torrivel.yipai.biz.entity.BannerEntity;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;

public interface BannerApi {

    @GET("/api/banner") //首页BANNER
    void banner(Callback<ApiResp<ArrayList<BannerEntity>>> callback);
}

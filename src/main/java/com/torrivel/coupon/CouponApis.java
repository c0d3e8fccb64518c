/*
 * Builds form requests for the single coupon endpoint and posts them through the shared
 * HttpClient. Every request puts its operation in the "act" field; the caller's callback receives
 * the parsed response or the failure.
 */
package com.torrivel.coupon;

import com.torrivel.coupon.data.CouponModel;
import com.torrivel.lib.http.BaseResp;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponApis {

    //获取优惠券、竞拍券
    public static void coupons(int type, String price, GsonRespCallback<DataResp<List<CouponModel>>> cb) {
        RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> couponTable = new HashMap<>();
        couponTable.put("act", Constants.Acts.COUPON_LIST);
        // The type is sent as a decimal string, so 1 becomes "1".
        couponTable.put("type", type + "");
        // The price is null when the list was opened without an order price; the map holds it
        // exactly as given.
        couponTable.put("amount", price);
        params.setData(couponTable);
        HttpClient.getInst().post(params, cb);
    }

    //根据id删除优惠券
    public static void delete(int id, GsonRespCallback<BaseResp> cb) {
        RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> deleteTable = new HashMap<>();
        deleteTable.put("act", Constants.Acts.COUPON_DELETE);
        // The numeric id is sent as text, so 42 becomes "42".
        deleteTable.put("id", id + "");
        params.setData(deleteTable);
        HttpClient.getInst().post(params, cb);
    }

}

/*
 * Sends the address create, read, update and delete requests. Each method builds a RequestEntity
 * aimed at Constants.API_URL and puts an "act" form value that picks the server operation, plus
 * any fields that operation needs. It then posts the request through the shared HttpClient
 * instance, and results reach the caller only through the given callback. add and modify share the
 * same flattening of the model into form values.
 */
package com.torrivel.address;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrivel.address.data.AddressModel;
import com.torrivel.lib.http.BaseResp;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressApis {

    public static void addressList(GsonRespCallback<DataResp<List<AddressModel>>> callback) {
        RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> data = new HashMap<>();
        data.put("act", Constants.Acts.ADDRESS_LIST);
        params.setData(data);
        HttpClient.getInst().post(params, callback);
    }

    public static void deleteAddress(int id, GsonRespCallback<BaseResp> callback) {
        RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> data = new HashMap<>();
        data.put("act", Constants.Acts.ADDRESS_DELETE);
        // The numeric id is sent as its decimal text, since every form value is a String.
        data.put("id", String.format("%d", id));
        params.setData(data);
        HttpClient.getInst().post(params, callback);
    }

    // the model's fields are sent as flat form parameters
    public static void modify(AddressModel address, GsonRespCallback<BaseResp> callback) {
        RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> data = new HashMap<>();
        data.put("act", Constants.Acts.ADDRESS_UPDATE);
        String json = new Gson().toJson(address);
        // Gson reads JSON numbers and booleans into String values here, so a numeric field such as
        // primary = 1 becomes "1". Fields that are null are left out of the JSON by Gson's default
        // settings, so they are not sent.
        Map<String, String> p = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
        data.putAll(p);
        params.setData(data);
        HttpClient.getInst().post(params, callback);
    }

    public static void add(AddressModel address, GsonRespCallback<BaseResp> callback) {
        RequestEntity params = new RequestEntity();
        params.setUrl(Constants.API_URL);
        Map<String, String> data = new HashMap<>();
        data.put("act", Constants.Acts.ADDRESS_ADD);
        String json = new Gson().toJson(address);
        Map<String, String> p = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
        data.putAll(p);
        params.setData(data);
        HttpClient.getInst().post(params, callback);
    }

}

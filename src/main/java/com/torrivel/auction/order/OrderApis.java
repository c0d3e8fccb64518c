/*
 * Wraps each order-related server call in a static method. Each method builds a RequestEntity
 * aimed at Constants.API_URL, fills a string-to-string form map whose "act" entry names the
 * operation, and posts it asynchronously through the shared HttpClient instance. The methods
 * differ only in the act value and the extra fields they add. Results come back only through the
 * supplied GsonRespCallback, and its type parameter decides how the response is parsed. No state
 * is kept between calls.
 */
package com.torrivel.auction.order;

import com.torrivel.auction.order.data.OrderModel;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.torrivel.auction.order.Constants.Acts.CAPTCHA;
import static com.torrivel.auction.order.Constants.Acts.LOGISTIC;
import static com.torrivel.auction.order.Constants.Acts.ORDER_ADDRESS;
import static com.torrivel.auction.order.Constants.Acts.ORDER_BIND_COUPON;
import static com.torrivel.auction.order.Constants.Acts.ORDER_CANCEL;
import static com.torrivel.auction.order.Constants.Acts.ORDER_DETAIL;
import static com.torrivel.auction.order.Constants.Acts.ORDER_DETAIL_NEW;
import static com.torrivel.auction.order.Constants.Acts.ORDER_LIST;
import static com.torrivel.auction.order.Constants.Acts.ORDER_PAY;
import static com.torrivel.auction.order.Constants.Acts.PAT_METHOD;

public class OrderApis {
  /**
   * Sent as "otype" by payParams, so payment requests made there always name the auction order
   * type.
   */
  private static final String AUCTION = "auction";
  /**
   * Paging is by offset: offset is the index of the first order wanted, and pageSize is sent as
   * "max". For example, offset 20 with pageSize 10 sends offset="20" and max="10". Concatenating
   * with "" turns each int into its decimal string.
   */
  public static void orders(int offset , int pageSize , String status,
                            GsonRespCallback<DataResp<List<OrderModel>>> cb) {
    RequestEntity params = new RequestEntity();
    params.setUrl(Constants.API_URL);
    Map<String, String> data = new HashMap<>();
    data.put("act", ORDER_LIST);
    data.put("offset", offset + "");
    data.put("max", pageSize + "");
    // status is sent unchanged. Constants.OrderStatus.ALL is null and puts a null value into the
    // map.
    data.put("status", status);
    params.setData(data);
    HttpClient.getInst().post(params, cb);
  }

  /**
   * The callback is a raw type, so the caller's callback decides the parsed type.
   * OrderDetailActivity expects DataResp<OrderDetailModel>.
   */
  public static void orderDetail(String orderId, GsonRespCallback cb) {
    RequestEntity params = new RequestEntity();
    params.setUrl(Constants.API_URL);
    Map<String, String> data = new HashMap<>();
    data.put("act", ORDER_DETAIL);
    data.put("oid", orderId);
    params.setData(data);
    HttpClient.getInst().post(params, cb);
  }

  public static void cancelOrder(String orderId , GsonRespCallback<DataResp<Void>> cb) {
    RequestEntity params = new RequestEntity();
    params.setUrl(Constants.API_URL);
    Map<String, String> data = new HashMap<>();
    data.put("act", ORDER_CANCEL);
    data.put("oid", orderId);
    params.setData(data);
    HttpClient.getInst().post(params, cb);
  }

  /**
   * LogisticsActivity parses this response as DataResp<LogisticsResp>.
   */
  public static void logistics(String orderId , GsonRespCallback cb) {
    RequestEntity params = new RequestEntity();
    params.setUrl(Constants.API_URL);
    Map<String, String> data = new HashMap<>();
    data.put("act", LOGISTIC);
    data.put("oid", orderId);
    params.setData(data);
    HttpClient.getInst().post(params, cb);
  }

  public static void orderNewDetail(String orderId, GsonRespCallback cb){
    RequestEntity params = new RequestEntity();
    params.setUrl(Constants.API_URL);
    Map<String, String> data = new HashMap<>();
    data.put("act", ORDER_DETAIL_NEW);
    data.put("oid", orderId);
    params.setData(data);
    HttpClient.getInst().post(params, cb);
  }

  public static void setAddress(String orderId, int addressId, GsonRespCallback<DataResp<Map<String, String>>> cb){
    RequestEntity params = new RequestEntity();
    params.setUrl(Constants.API_URL);
    Map<String, String> data = new HashMap<>();
    data.put("act", ORDER_ADDRESS);
    data.put("oid", orderId);
    // %d formats the int as a plain decimal string, for example 57 becomes "57". The same is done
    // for cid and type below.
    data.put("addid", String.format("%d", addressId));
    params.setData(data);
    HttpClient.getInst().post(params, cb);
  }

  /**
   * Requests payment parameters for an order. couponId goes out as "cid", captcha and payType are
   * sent as given, and "otype" is fixed to AUCTION.
   */
  public static void payParams(int couponId, String orderId, String payType, String captcha,
                               GsonRespCallback callback) {
    RequestEntity params = new RequestEntity();
    params.setUrl(Constants.API_URL);
    Map<String, String> data = new HashMap<>();
    data.put("act", ORDER_PAY);
    data.put("oid", orderId);
    data.put("cid", String.format("%d", couponId));
    data.put("captcha", captcha);
    data.put("otype", AUCTION);
    data.put("ptype", payType);
    params.setData(data);
    HttpClient.getInst().post(params, callback);
  }

  /**
   * Attaches coupon cid to order orderId. cid is sent as a decimal string.
   */
  public static void bindCoupon(String orderId, int cid, GsonRespCallback callback){
    RequestEntity params = new RequestEntity();
    params.setUrl(Constants.API_URL);
    Map<String, String> data = new HashMap<>();

    data.put("act", ORDER_BIND_COUPON);
    data.put("oid", orderId);
    data.put("cid", String.format("%d", cid));
    params.setData(data);
    HttpClient.getInst().post(params, callback);
  }

  /**
   * Asks the server for a captcha sent to phone. type goes out as a decimal string.
   */
  public static void getAuthCode(String phone, int type, GsonRespCallback callback){
    RequestEntity params = new RequestEntity();
    params.setUrl(Constants.API_URL);
    Map<String, String> data = new HashMap<>();
    data.put("act", CAPTCHA);
    data.put("phone", phone);
    data.put("type", String.format("%d", type));
    params.setData(data);
    HttpClient.getInst().post(params, callback);
  }

  /**
   * Sends only the act field. A callback typed as PayMethodResp receives the per-method
   * availability flags.
   */
  public static void getPayMethod(GsonRespCallback callback) {
    RequestEntity params = new RequestEntity();
    params.setUrl(Constants.API_URL);
    Map<String, String> data = new HashMap<>();
    data.put("act", PAT_METHOD);
    params.setData(data);
    HttpClient.getInst().post(params, callback);
  }
}

/*
 * Static wrappers for the order-related server operations. Each method builds a new RequestEntity
 * aimed at Constants.API_URL and a String-to-String map holding an "act" name plus its parameters.
 * It then hands both to HttpClient.getInst().post, and the reply reaches the caller's callback.
 * The methods share no state and the code here enforces no call order. The field name for the
 * order identifier differs by endpoint ("oid", "ordersn", "orderSn", "delivery"), so each key must
 * stay exactly as written.
 */
package com.torrivel.order;

import com.torrivel.lib.http.BaseResp;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.order.data.OrderListResp;
import com.torrivel.order.data.OrderModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderApis {

	private static final String MALL = "mall";

	/**
	 * The id passed in as orderId is sent under the key "delivery", not "oid".
	 */
	public static void logistics(String orderId,
			GsonRespCallback cb){
		RequestEntity params = new RequestEntity();
		params.setUrl(Constants.API_URL);
		
		Map<String, String> data = new HashMap<String, String>();
		data.put("act", Constants.Acts.LOGISTIC);
		data.put("delivery", orderId);
		
		// The map is attached only after it is fully filled, so every parameter goes with the
		// request.
		params.setData(data);
		HttpClient.getInst().post(params, cb);
	}
	
	/**
	 * Differs from orderNewDetail only in the act name; both send the id as "oid".
	 */
	public static void orderDetail(String orderId,
			GsonRespCallback cb) {
		RequestEntity params = new RequestEntity();
		params.setUrl(Constants.API_URL);

		Map<String, String> data = new HashMap<String, String>();
		data.put("act", Constants.Acts.ORDER_DETAIL);
		data.put("oid", orderId);

		params.setData(data);
		HttpClient.getInst().post(params, cb);
	}
	
	public static void orderNewDetail(String orderId,
			GsonRespCallback cb) {
		RequestEntity params = new RequestEntity();
		params.setUrl(Constants.API_URL);

		Map<String, String> data = new HashMap<String, String>();
		data.put("act", Constants.Acts.ORDER_DETAIL_NEW);
		data.put("oid", orderId);

		params.setData(data);
		HttpClient.getInst().post(params, cb);
	}

	/**
	 * The int id becomes a string by concatenation, for example 42 becomes "42". The "group" field
	 * is fixed to "mall".
	 */
	public static void orderProductDetail(int productId, GsonRespCallback cb) {
		RequestEntity params = new RequestEntity();
		params.setUrl(Constants.API_URL);

		Map<String, String> data = new HashMap<String, String>();
		data.put("act", "mall_getMallGoodInfo");
		data.put("id", productId + "");
		data.put("group","mall");

		params.setData(data);
		HttpClient.getInst().post(params, cb);
	}

	/**
	 * Sends only the act name, with no other parameters.
	 */
	public static void getDefaultAddress(GsonRespCallback cb){
		RequestEntity params = new RequestEntity();
		params.setUrl(Constants.API_URL);

		Map<String, String> data = new HashMap<String, String>();
		data.put("act", "address_getDefaultAddress");

		params.setData(data);
		HttpClient.getInst().post(params, cb);
	}
	
	/**
	 * amount+"" uses Double.toString, so 12.5 gives "12.5", 10 gives "10.0" and 1.0E7 or larger
	 * switches to exponent form such as "1.0E7".
	 */
	public static void getDefaultCoupon(double amount, GsonRespCallback cb){
		RequestEntity params = new RequestEntity();
		params.setUrl(Constants.API_URL);

		Map<String, String> data = new HashMap<String, String>();
		data.put("act", "car_IsHaveConpon");
		data.put("amount", amount+"");

		params.setData(data);
		HttpClient.getInst().post(params, cb);
	}
	
	public static void bindCoupon(String orderId, int cid, GsonRespCallback callback){
		RequestEntity params = new RequestEntity();
		params.setUrl(Constants.API_URL);

		Map<String, String> data = new HashMap<String, String>();
		data.put("act", Constants.Acts.ORDER_BIND_COUPON);
		data.put("ordersn", orderId);
		// String.format("%d") writes the coupon id in decimal, using the default locale, so 7
		// becomes "7".
		data.put("cid", String.format("%d", cid));

		params.setData(data);
		HttpClient.getInst().post(params, callback);
	}

	/**
	 * offset and pageSize are sent as "offset" and "max". For example, offset 20 with pageSize 10
	 * sends "20" and "10". status goes in unchanged, including the null of OrderStatus.ALL. The
	 * callback type fixes the expected reply as DataResp<List<OrderModel>>.
	 */
	public static void orders(int offset, int pageSize, String status,
			GsonRespCallback<DataResp<List<OrderModel>>> cb) {
		RequestEntity params = new RequestEntity();
		params.setUrl(Constants.API_URL);

		Map<String, String> data = new HashMap<String, String>();
		data.put("act", Constants.Acts.ORDER_LIST);
		data.put("offset", offset + "");
		data.put("max", pageSize + "");
		data.put("status", status);

		params.setData(data);
		HttpClient.getInst().post(params, cb);
	}
	
	/**
	 * Same paging fields as orders, plus "type". Either status or type may be the null ALL value,
	 * and each is put into the map as-is.
	 */
	public static void newOrders(int offset, int pageSize, String status,String type,
			GsonRespCallback<DataResp<List<OrderListResp>>> cb) {
		RequestEntity params = new RequestEntity();
		params.setUrl(Constants.API_URL);

		Map<String, String> data = new HashMap<String, String>();
		data.put("act", Constants.Acts.NEW_ORDER_LIST);
		data.put("offset", offset + "");
		data.put("max", pageSize + "");
		data.put("status", status);
		data.put("type", type);

		params.setData(data);
		HttpClient.getInst().post(params, cb);
	}

	/**
	 * The order id is sent as "ordersn" and the address id as "addid"; the reply is typed as a
	 * string map.
	 */
	public static void setAddress(String orderId, int addressId,
			GsonRespCallback<DataResp<Map<String, String>>> cb) {
		RequestEntity params = new RequestEntity();
		params.setUrl(Constants.API_URL);

		Map<String, String> data = new HashMap<String, String>();
		data.put("act", Constants.Acts.ORDER_ADDRESS);
		data.put("ordersn", orderId);
		data.put("addid", String.format("%d", addressId));

		params.setData(data);
		HttpClient.getInst().post(params, cb);
	}

	/**
	 * Only the coupon id is formatted. The captcha, order type and pay type strings pass through
	 * exactly as given, under "captcha", "otype" and "ptype".
	 */
	public static void payParams(int couponId, String orderId, String payType, String orderType, String captcha, GsonRespCallback callback) {
		RequestEntity params = new RequestEntity();
		params.setUrl(Constants.API_URL);

		Map<String, String> data = new HashMap<String, String>();
		data.put("act", Constants.Acts.ORDER_PAY);
		data.put("oid", orderId);
		data.put("cid", String.format("%d", couponId));
		data.put("captcha", captcha);
		data.put("otype", orderType);
		data.put("ptype", payType);

		params.setData(data);
		HttpClient.getInst().post(params, callback);
	}

	/**
	 * The phone number is sent as given, and the int type is formatted to decimal text.
	 */
	public static void getAuthCode(String phone, int type, GsonRespCallback callback) {
		RequestEntity params = new RequestEntity();
		params.setUrl(Constants.API_URL);

		Map<String, String> data = new HashMap<String, String>();
		data.put("act", Constants.Acts.CAPTCHA);
		data.put("phone", phone);
		data.put("type", String.format("%d", type));

		params.setData(data);
		HttpClient.getInst().post(params, callback);
	}

	public static void getPayMethod(GsonRespCallback callback) {
		RequestEntity params = new RequestEntity();
		params.setUrl(Constants.API_URL);

		Map<String, String> data = new HashMap<String, String>();
		data.put("act", Constants.Acts.PAT_METHOD);

		params.setData(data);
		HttpClient.getInst().post(params, callback);
	}

	/**
	 * This endpoint expects the camel-case key "orderSn", unlike cancelOrder's "ordersn".
	 */
	public static void remindDeliver(String orderSn, GsonRespCallback<BaseResp> cb) {
		RequestEntity params = new RequestEntity();
		params.setUrl(Constants.API_URL);

		Map<String, String> data = new HashMap<String, String>();
		data.put("act", "commonOrder_remind");
		data.put("orderSn", orderSn);

		params.setData(data);
		HttpClient.getInst().post(params, cb);
	}

	public static void cancelOrder(String orderId, GsonRespCallback<BaseResp> cb) {
		RequestEntity params = new RequestEntity();
		params.setUrl(Constants.API_URL);

		Map<String, String> data = new HashMap<String, String>();
		// The same act value as Constants.Acts.ORDER_CANCEL, written here as a literal.
		data.put("act", "commonOrder_abort");
		data.put("ordersn", orderId);

		params.setData(data);
		HttpClient.getInst().post(params, cb);
	}

	public static void confirmReceive(String orderSn, GsonRespCallback<BaseResp> cb) {
		RequestEntity params = new RequestEntity();
		params.setUrl(Constants.API_URL);

		Map<String, String> data = new HashMap<String, String>();
		data.put("act", "commonOrder_confirmShipment");
		data.put("orderSn", orderSn);

		params.setData(data);
		HttpClient.getInst().post(params, cb);
	}

	public static void addRemark(String orderSn, String remark, GsonRespCallback<BaseResp> cb) {
		RequestEntity params = new RequestEntity();
		params.setUrl(Constants.API_URL);

		Map<String, String> data = new HashMap<String, String>();
		data.put("act", "commonOrder_addRemark");
		data.put("orderSn", orderSn);
		data.put("remark", remark);

		params.setData(data);
		HttpClient.getInst().post(params, cb);
	}

	/**
	 * productId is sent under "sku_id". remark + "" turns a null remark into the four-letter text
	 * "null" rather than leaving the field out.
	 */
	public static void creatOrder(int productId, int num, int addr_id, String remark,
								  GsonRespCallback<DataResp<Map<String, String>>> cb) {
		RequestEntity params = new RequestEntity();
		params.setUrl(Constants.API_URL);

		Map<String, String> data = new HashMap<String, String>();
		data.put("act", "mall_createOrder");
		data.put("sku_id", productId + "");
		data.put("group","mall");
		data.put("num", num + "");
		data.put("addr_id", addr_id + "");
		data.put("remark", remark + "");
		params.setData(data);
		HttpClient.getInst().post(params, cb);
	}
	
	/**
	 * Sends no product fields, only the address, coupon id and remark under
	 * "mall_createOrderFromCar". A null remark becomes "null" here as well.
	 */
	public static void creatOrderNew(int addr_id, String remark,int couponid,
			GsonRespCallback<DataResp<Map<String, String>>> cb) {
		RequestEntity params = new RequestEntity();
		params.setUrl(Constants.API_URL);

		Map<String, String> data = new HashMap<String, String>();
		data.put("act", "mall_createOrderFromCar");
		data.put("group","mall");
		data.put("addr_id", addr_id + "");
		data.put("couponid", couponid+"");
		data.put("remark", remark + "");
		params.setData(data);
		HttpClient.getInst().post(params, cb);
	}

}

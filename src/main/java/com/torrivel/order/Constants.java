/*
 * String and int constants shared by the order code: the server endpoint, order status and type
 * values with display labels for the statuses, two coupon kind numbers, key strings, integer codes
 * and the "act" names that select a server operation. OrderApis posts every request to API_URL,
 * and some of its methods take their "act" field from Acts.
 */
package com.torrivel.order;

public class Constants {
	public static final String API_URL = "https://api.shop.example";

	public static class OrderStatus {

		public static final String WAIT_FOR_PAY = "waitforpay";
		public static final String PAID = "paid";
		public static final String SHIPPED = "shipped";
		public static final String COMPLETE = "complete";
		public static final String REFUSED = "refused";
		public static final String TIMEOUT = "timeout";

		/**
		 * ALL is null. Passing it as the status to OrderApis.orders or newOrders puts a null value
		 * into the request map instead of a status filter string.
		 */
		public static final String ALL = null;
		/**
		 * Each _SHOWN label is paired by name with the status value of the same prefix above; only
		 * the plain values are sent to the server.
		 */
		public static final String WAIT_FOR_PAY_SHOWN = "待支付";
		public static final String PAID_SHOWN = "待发货";
		public static final String SHIPPED_SHOWN = "待收货";
		public static final String COMPLETE_SHOWN = "已完成";
		public static final String REFUSED_SHOWN = "已拒收";
		public static final String TIMEOUT_SHOWN = "已超时";
	}

	public static class OrderType {
		public static final String MALL = "mall";
		public static final String PREFERENCE = "preference";
		public static final String SPECIAL = "special";
		public static final String DUOBAO = "cloud";
		public static final String AUCTION = "auction";
		public static final String BARGAIN = "bargain";

		/**
		 * Null for the same reason as OrderStatus.ALL, for the type field of OrderApis.newOrders.
		 */
		public static final String ALL = null;
	}

	public static final int PRODUCT_COUPON = 1;
	public static final int AUCTION_COUPON = 2;

	/**
	 * This is an inner, non-static class, but its members are static compile-time constants, so
	 * Constants.Keys.X needs no instance.
	 */
	public class Keys {
		public static final String ORDER_INFO = "ORDER_INFO";
		public static final String ORDER_STATUS = "ORDER_STATUS";
		public static final String ORDER_ID = "ORDER_ID";
		public static final String DATA = "DATA";

		public static final String COUPON_ID = "COUPON_ID";
		public static final String USER_PHONE = "USER_PHONE";
		public static final String URL = "URL";
		public static final String TITLE = "TITLE";

		public static final String PRODUCT_SKU_ID = "PRODUCT_SKU_ID";
		public static final String PRODUCT_NUM = "PRODUCT_NUM";
		public static final String PRODUCT_NAME = "PRODUCT_NAME";
		public static final String CART_LIST = "CART_LIST";
	}

	public class Codes {
		public static final int CODE_DETAIL = 16;
		public static final int CODE_COUPON = 17;
		public static final int CODE_ADDRESS = 18;
	}

	/**
	 * These are the strings sent as "act". Several OrderApis methods use literal act strings that
	 * are not listed here. ORDER_CANCEL has the same value as the literal used in
	 * OrderApis.cancelOrder.
	 */
	public class Acts {
		public static final String NEW_ORDER_LIST = "commonOrder_getOrderListByCar";
		public static final String ORDER_LIST = "mallorder_getList";
		public static final String ORDER_DETAIL = "commonOrder_getOrderInfoByOid";
		public static final String ORDER_DETAIL_NEW = "commonOrder_getOrderInfoByCar";
		
		public static final String ORDER_BIND_COUPON = "commonOrder_addCoupon";
		public static final String ORDER_ADDRESS = "commonOrder_addAddress";
		public static final String ORDER_PAY = "payment_getInfo";
		public static final String ORDER_CANCEL = "commonOrder_abort";
		public static final String LOGISTIC = "commonOrder_getDeliveryMessagesByDelivery";

		public static final String CAPTCHA = "captcha_getCaptcha";
		/**
		 * Used by OrderApis.getPayMethod.
		 */
		public static final String PAT_METHOD = "payType_getList";
	}
}

/*
 * Shared constants for the order screens: the API endpoint, intent extra keys, the "act" values
 * that pick a server operation in OrderApis, request codes, and order statuses, each paired with a
 * display label. Nothing here is computed, and callers send or compare these values exactly as
 * written.
 */
package com.torrivel.auction.order;

public class Constants {

  public static final String API_URL = "https://api.shop.example";
    public static final int COUPON_AUCTION = 2;

  public class Keys {
    public static final String TITLE = "TITLE";
    public static final String USER_PHONE = "USER_PHONE";
    public static final String ORDER_INFO = "ORDER_INFO";
    public static final String URL = "URL";
    public static final String DATA = "DATA";
  }

  public class Acts {
    /**
     * ORDER_DETAIL and ORDER_DETAIL_NEW are separate server operations. OrderApis.orderDetail
     * sends the first and OrderApis.orderNewDetail sends the second.
     */
    public static final String ORDER_DETAIL = "order_getInfo";
    public static final String ORDER_DETAIL_NEW = "order_getOrderInfo";
    public static final String ORDER_LIST = "order_getList";
    public static final String ORDER_CANCEL = "mallorder_abort";
    public static final String LOGISTIC = "order_getDeliverMessages";
    public static final String ORDER_ADDRESS = "order_addAddress";
    public static final String ORDER_PAY = "payment_getInfo";
    public static final String PAT_METHOD = "payType_getList";
    public static final String CAPTCHA = "captcha_getCaptcha";
      public static final String ORDER_BIND_COUPON = "order_addCoupon";
  }

  public class Codes {
    public static final int CODE_DETAIL = 16;
    public static final int CODE_COUPON = 17;
      public static final int CODE_ADDRESS = 18;
  }

  /**
   * Each status pairs a wire value, compared against the server's status string, with a *_SHOWN
   * label for display.
   */
  public static class OrderStatus {
    public static final String PAID = "paid";
    public static final String PAID_SHOWN = "待发货";

    public static final String SHIPPED = "shipped";
    public static final String SHIPPED_SHOWN = "待收货";

    public static final String REFUSED = "refused";
    public static final String REFUSED_SHOWN = "已拒收";

    public static final String COMPLETE = "complete";
    public static final String COMPLETE_SHOWN = "已完成";

    /**
     * ALL is null. Passing it to OrderApis.orders therefore puts a null "status" entry into the
     * request map.
     */
    public static final String ALL = null;
    public static final String WAIT_FOR_PAY = "waitforpay";
    public static final String WAIT_FOR_PAY_SHOWN = "待支付";

    public static final String TIMEOUT = "timeout";
    public static final String TIMEOUT_SHOWN = "已超时";

  }

}

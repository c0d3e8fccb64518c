/*
 * Holds the coupon API endpoint, the "act" values that pick an operation on it, and the Bundle
 * keys shared by the coupon screens.
 */
package com.torrivel.coupon;

public class Constants {
    //接口地址
    public static final String API_URL = "https://api.shop.example";

    public class Acts {
        public static final String COUPON_LIST = "coupon_getList";

        //删除优惠券
        public static final String COUPON_DELETE = "coupon_delete";
    }

    /**
     * ORDER_PRICE and ID hold the same strings that CouponListActivity.start writes as literals,
     * so reads with these keys find those values.
     */
    public class Keys {
        public static final String TYPE = "TYPE";

        public static final String ID = "ID";

        public static final String ORDER_PRICE = "ORDER_PRICE";

        public static final String COUPON = "COUPON";
    }
}

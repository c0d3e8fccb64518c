package com.torrivel.yipai.biz.v2.req;

/**
 * Request body for act coupon_getList, filtered by coupon state and a minimum amount.
 */
public class CouponReq extends ReqBody {
    /**
     * 优惠券状态：
     * 1：可用的 （默认）
     * 0：不可用的
     */
    public int type;
    /**
     * 满足金额
     */
    public String amount;

    public CouponReq(int type, String amount) {
        super("coupon_getList");
        // Passing 0 leaves type at its default 0, and a null amount stays null, which Gson leaves
        // out.
        if (type != 0) {
            this.type = type;
        }
        if (amount != null) {
            this.amount = amount;
        }
    }
}

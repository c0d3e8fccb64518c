package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 *    增加积分
 * </pre>
 */
public class IntegralAddReq extends ReqBody {
    //兑换类型（固定）1. 签到  2. 分享拍品   3. 分享卖场   4.兑换卡券
    public String purpose;
    //兑换 积分数
    public int integral;


    /**
     * purpose is one of the fixed codes 1 to 4; integral is the number of points.
     */
    public IntegralAddReq(String purpose, int integral) {
        super("integral_addIntegral");
        this.purpose = purpose;
        this.integral = integral;
    }
}

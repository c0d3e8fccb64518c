/*
 * Request body for act deposit_payDeposit with deposit type, target id, a whole-number amount,
 * payment type and captcha.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * 支付保证金
 */
public class PayDepositReq extends ReqBody {
    /*
     *  流标保险 0  固定保证金金额
     */
    public int type;
    public int id;
    public int amount;
    /*
     * 支付方式alipay，wxpay
     */
    public String paytype;
    /*
     * 验证码（服务号）
     */
    public String captcha;

    /**
     * amount is an int here, so a fractional value cannot be passed, unlike the double amounts in
     * the balance requests.
     */
    public PayDepositReq(int type, int id, int amount, String paytype, String captcha) {
        super("deposit_payDeposit");
        this.type = type;
        this.id = id;
        this.amount = amount;
        this.paytype = paytype;
        this.captcha = captcha;
    }
}

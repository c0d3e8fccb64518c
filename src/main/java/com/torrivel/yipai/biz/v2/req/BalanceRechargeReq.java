package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 * 用户充值
 * </pre>
 */
public class BalanceRechargeReq extends ReqBody {

    //庄家或个人： user grp 支付类型 ：alipay  1   wxpay  2

    public String paytype;
    public double amount;

    /**
     * paytype is a string such as alipay or wxpay, and amount is sent as a JSON number.
     */
    public BalanceRechargeReq(String paytype, double amount) {
        super("balance_recharge");
        this.paytype = paytype;
        this.amount = amount;
    }

}

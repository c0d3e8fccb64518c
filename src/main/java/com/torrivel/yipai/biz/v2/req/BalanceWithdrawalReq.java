/*
 * Request body for act balance_withdrawals that holds account type, account number, amount and SMS
 * captcha, each sent under its field name.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 *    用户提现
 * </pre>
 */
public class BalanceWithdrawalReq extends ReqBody {
    //提现方式： 银行卡：bank 支付宝：zhifubao 微信：weixin
    public String accountType;
    //卡号或微信号或支付宝号
    public String cardnum;
    //提现金额
    public double amount;
    //短信验证码
    public String captcha;


    /**
     * amount is a double, so Gson writes a value such as 100 as the JSON number 100.0.
     */
    public BalanceWithdrawalReq(String accountType, String cardnum, double amount, String captcha) {
        super("balance_withdrawals");
        this.accountType = accountType;
        this.cardnum = cardnum;
        this.amount = amount;
        this.captcha = captcha;
    }
}

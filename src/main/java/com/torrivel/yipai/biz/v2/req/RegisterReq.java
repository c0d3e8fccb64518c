/*
 * Request body for act user_register with phone, the password under key pwd, and an SMS captcha,
 * laid out like FindPasswordReq.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 * 注册接口
 * </pre>
 */
public class RegisterReq extends ReqBody {
    public String phone;
    public String pwd;
    /**
     * 服务号：1 短信验证码
     */
    public String captcha;

    public RegisterReq(String phone, String password, String captcha) {
        super("user_register");
        this.phone = phone;
        this.pwd = password;
        this.captcha = captcha;
    }
}

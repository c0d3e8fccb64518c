/*
 * Request body for act user_modifyPass that pairs a phone number with a new password and an SMS
 * captcha.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 * 找回密码
 * </pre>
 */
public class FindPasswordReq extends ReqBody {
    public String phone;
    //新密码
    public String pwd;
    /**
     * 服务号：1 短信验证码
     */
    public String captcha;

    /**
     * The password argument lands in field pwd, which becomes the JSON key, and it is stored
     * unchanged.
     */
    public FindPasswordReq(String phone, String password, String captcha) {
        super("user_modifyPass");
        this.phone = phone;
        this.pwd = password;
        this.captcha = captcha;
    }
}

/*
 * Request body for act captcha_getCaptcha; type picks the purpose given in its field comment and
 * is sent although it is private.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 *       获取验证码
 * </pre>
 */
public class CaptchaReq extends ReqBody {
    /**
     * 注册时的进行：1.
     * 修改密码时的进行: 2
     */
    private int type;
    public String phone;

    public CaptchaReq(String phone, int type) {
        super("captcha_getCaptcha");
        this.type = type;
        this.phone = phone;
    }
}

/*
 * Builds the captcha_setCaptcha request from a phone number and the captcha string.
 */
package com.torrivel.yipai.biz.v2.req;

public class VerifyCaptchaReq extends ReqBody {

    private String captcha;

    private String phone;

    /**
     * The parameter order is phone first and captcha second. The fields are declared the other way
     * round, so a swap at the call site still compiles.
     */
    public VerifyCaptchaReq(String phone, String captcha) {
        super("captcha_setCaptcha");
        this.captcha = captcha;
        this.phone = phone;
    }

}

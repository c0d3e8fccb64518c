/*
 * Builds the wchat_register request by copying six caller-supplied strings into public fields.
 */
package com.torrivel.yipai.biz.v2.req;

public class WxRegisterReq extends ReqBody {

    public String wxopenid;

    public String phone;

    public String pwd;

    public String captcha;

    public String nickname;

    public String logo;

    /**
     * All six parameters are Strings, so swapping two of them (for example phone and pwd) still
     * compiles. Callers must keep this exact order.
     */
    public WxRegisterReq(String wxopenid, String phone, String pwd, String captcha, String nickname, String logo) {
        super("wchat_register");
        this.wxopenid = wxopenid;
        this.phone = phone;
        this.pwd = pwd;
        this.captcha = captcha;
        this.nickname = nickname;
        this.logo = logo;
    }
}

/*
 * Request body for act user_update built from a UserResp snapshot: the constructor copies ten
 * profile and password values from its getters, and Gson later writes each one under the private
 * field's name.
 */
package com.torrivel.yipai.biz.v2.req;

import com.torrivel.yipai.biz.v2.resp.UserResp;

/**
 * 更新用户信息
 */
public class ModifyUserReq extends ReqBody {
    //昵称
    private String nickname;
    //密码
    private String pwd;
    //旧密码
    private String oldpwd;
    //性别
    private String gender;
    //头像
    private String logo;
    //背景图
    private String coverimg;
    //签名
    private String sign;
    private String state;
    //地区  省     省市区    省市
    private String region;
    //城市
    private String city;

    /**
     * A getter that returns null leaves that key out of the JSON, so only the values set on the
     * UserResp reach the request.
     */
    public ModifyUserReq(UserResp user) {
        super("user_update");
        this.nickname = user.getNickname();
        this.pwd = user.getPassword();
        this.oldpwd = user.getOldpwd();
        this.gender = user.getGender();
        this.logo = user.getLogo();
        this.sign = user.getSign();
        this.state = user.getState();
        this.city = user.getCity();
        this.region = user.getRegion();
        this.coverimg = user.getCoverimg();
    }


}

/*
 * Holds the app user's account and profile: identity, tokens, contact, location, social counts and
 * master tags. The setters for id, nickname, phone, logo, gender, sign, token, roomid, state,
 * city, region and coverimg also pass the whole object to UserKeeper.write with the App context
 * right after storing the value. The remaining setters only store their value. setLogo also pushes
 * a RoleUserInfo to RongActionClient. isLogined, isMaster, isMale and isFemale derive their
 * answers from the fields rather than storing them.
 */
package com.torrivel.yipai.biz.v2.resp;

import android.net.Uri;

import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.entity.MasterTag;
import com.torrivel.yipai.rong.RoleUserInfo;
import com.torrivel.yipai.rong.RongActionClient;
import com.torrivel.yipai.utils.UserKeeper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class UserResp implements Serializable {

    private int id;
    private String nickname;
    private String phone;
    private String logo;
    /**
     * isMale and isFemale compare against these letters case-insensitively.
     */
    private String gender;   // m f
    private String sign;
    private Date createTime;
    private String token;
    private int roomid;
    private String password;
    private String state;
    private String city;
    private String region;
    /**
     * Kept as an int flag, not a boolean.
     */
    private int isLoved;
    private String oldpwd;
    /**
     * userid is a separate field from id. Nothing in this class links the two, and isLogined
     * checks only id.
     */
    private int userid;
    private String coverimg;
    private int attention;
    private int fens;
    /**
     * Its setter does not call UserKeeper.write, unlike the setter for token.
     */
    private String rongToken;
    private String wxopenid;

    public String getWxopenid() {
        return wxopenid;
    }

    public void setWxopenid(String wxopenid) {
        this.wxopenid = wxopenid;
    }

    public int getAttention() {
        return attention;
    }

    /**
     * Like setFens, setTags, setWxopenid, setUserid, setOldpwd and setIsLoved, this setter only
     * stores the value and writes nothing through UserKeeper.
     */
    public void setAttention(int attention) {
        this.attention = attention;
    }

    public int getFens() {
        return fens;
    }

    public void setFens(int fens) {
        this.fens = fens;
    }

    /**
     * tags is public as well as having accessors, so code can replace or change it without going
     * through setTags.
     */
    public ArrayList<MasterTag> tags;


    public ArrayList<MasterTag> getTags() {
        return tags;
    }

    public void setTags(ArrayList<MasterTag> tags) {
        this.tags = tags;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getOldpwd() {
        return oldpwd;
    }

    public void setOldpwd(String oldpwd) {
        this.oldpwd = oldpwd;
    }

    public int getIsLoved() {
        return isLoved;
    }

    public void setIsLoved(int isLoved) {
        this.isLoved = isLoved;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
        // Writes the whole user after this one change. Calling several persisting setters in a row
        // writes once per call.
        UserKeeper.write(App.getContext(), UserResp.this);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
        UserKeeper.write(App.getContext(), UserResp.this);
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
        UserKeeper.write(App.getContext(), UserResp.this);
    }

    public int getRoomid() {
        return roomid;
    }

    /**
     * A user with a room is a master, as in the Rong user info.
     */
    public boolean isMaster() {
        // Uses the same rule as the role flag built in setLogo: any nonzero roomid counts.
        return roomid != 0;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
        // Changing roomid changes isMaster but does not refresh the Rong user info; among these
        // setters, only setLogo pushes that.
        UserKeeper.write(App.getContext(), UserResp.this);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
        UserKeeper.write(App.getContext(), UserResp.this);
    }

    public String getNickname() {
        // Returns "" whenever StringUtils.isEmpty reports the stored nickname as empty, and the
        // stored value otherwise.
        return StringUtils.isEmpty(nickname) ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        UserKeeper.write(App.getContext(), UserResp.this);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        UserKeeper.write(App.getContext(), UserResp.this);
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
        // Builds the chat user info from the current id, the raw nickname field and the new logo
        // parsed with Uri.parse. id is formatted as a decimal string, and the role flag is 1 for
        // any nonzero roomid and 0 otherwise. Example: id 42 with roomid 7 gives "42" with flag 1;
        // the same id with roomid 0 gives flag 0.
        RoleUserInfo roleUserInfo = new RoleUserInfo(String.format("%d", id), nickname, Uri.parse(logo), roomid == 0 ? 0 : 1);
        // The chat info is refreshed before the user is written through UserKeeper.
        RongActionClient.refreshInfo(roleUserInfo);
        UserKeeper.write(App.getContext(), UserResp.this);
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
        UserKeeper.write(App.getContext(), UserResp.this);
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
        UserKeeper.write(App.getContext(), UserResp.this);
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        // Only stores the date and does not call UserKeeper.write.
        this.createTime = createTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        UserKeeper.write(App.getContext(), UserResp.this);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        // Only stores the value and does not call UserKeeper.write.
        this.password = password;
    }

    public boolean isMale() {
        // Both "m" and "M" match. Any other value, including null, makes isMale and isFemale both
        // false.
        return "m".equalsIgnoreCase(gender);
    }

    public boolean isFemale() {
        return "f".equalsIgnoreCase(gender);
    }

    public boolean isLogined() {
        // Requires both a nonzero id and a token that StringUtils.isEmpty reports as non-empty.
        // For example, a token with id 0 still counts as logged out.
        return id != 0 && !StringUtils.isEmpty(token);
    }

    public String getCoverimg() {
        return coverimg;
    }

    public void setCoverimg(String coverimg) {
        this.coverimg = coverimg;
        UserKeeper.write(App.getContext(), UserResp.this);
    }

    public String getRongToken() {
        return rongToken;
    }

    public void setRongToken(String rongToken) {
        this.rongToken = rongToken;
    }

    @Override
    public String toString() {
        return "UserResp{" +
                "tags=" + tags +
                ", id=" + id +
                ", nickname='" + nickname + '\'' +
                ", phone='" + phone + '\'' +
                ", logo='" + logo + '\'' +
                ", gender='" + gender + '\'' +
                ", sign='" + sign + '\'' +
                ", createTime=" + createTime +
                ", token='" + token + '\'' +
                ", roomid=" + roomid +
                ", password='" + password + '\'' +
                ", state='" + state + '\'' +
                ", city='" + city + '\'' +
                ", region='" + region + '\'' +
                ", isLoved=" + isLoved +
                ", oldpwd='" + oldpwd + '\'' +
                ", userid=" + userid +
                ", coverimg='" + coverimg + '\'' +
                ", attention=" + attention +
                ", fens=" + fens +
                ", rongToken='" + rongToken + '\'' +
                ", wxopenid='" + wxopenid + '\'' +
                '}';
    }
}

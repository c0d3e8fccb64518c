/*
 * Holds the state of one auction lot as a Serializable bean: prices, times, a status code,
 * pictures, bid history, deposit values and reminder flags. Most members are plain getters and
 * setters. A few helpers turn int codes into booleans, for example status 1 to 4 into isBidding,
 * isPrepare, isDeal and isAbort, or into the display label from getShownStatus. Reminder state
 * changes only through addNotify and cancelNotify, which touch isRemind alone. Several prices come
 * in pairs, a value and a Str twin, each with its own setter and no link between the two.
 */
package com.torrivel.yipai.biz.entity;

import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.biz.v2.resp.UserResp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 拍卖详情
 */
public class AuctionDetailEntityV2 implements Serializable {

    private int id;
    /**
     * closeTime, openTime and trueCloseTime are kept as the strings that were set; nothing here
     * parses or compares them.
     */
    private String closeTime;
    private String openTime;
    private String name;
    private String desc;
    private int remindId;
    /**
     * userId holds a UserResp object, not a number, and stays null until it is set.
     */
    private UserResp userId;
    private int categoryId;
    private int roomId;
    //开拍价格
    private double initPrice;
    //加价金额
    private double stepPrice;
    //真正的闭拍时间
    private String trueCloseTime;
    /**
     * The helpers below treat isRemind, haveRemind, iscollection and isAttention as set only when
     * the value equals 1; isJoined has no helper.
     */
    private int isJoined;
    private int isRemind;
    private int remindType;
    private int delayCounter;
    private int delayTime;
    private int status; //1 拍卖中，2 预热中，3 已结拍，4 已流拍
    private String updateTime;
    private String createTime;
    /**
     * Ordered picture strings. getCoverImg takes the first entry, and getPics returns this same
     * list, so changes made through the getter show up here.
     */
    private ArrayList<String> pics;
    private double currentPrice; //当前价格
    private int bidcount; //出价次数
    private int isAttention;
    private BiddingV2 lastBidding; //出的最后一个价
    private String scale; //尺寸
    private String shipping_address;
    private int type;
    private int stageid;
    private double market_price;//市场价

    private ArrayList<BiddingV2> bids;// 竞价记录

    private int haveRemind;//是否提醒

    private int iscollection;//是否收藏
    private String img;

    /**
     * Both this double overload and the float overload further down store into initPrice. A float
     * argument is widened, so 0.1f is kept as 0.10000000149011612.
     */
    public void setInitPrice(double initPrice) {
        this.initPrice = initPrice;
    }

    /**
     * The Str getters return doubles held apart from the matching value fields, so setting
     * initPrice never changes initPriceStr, and the reverse holds as well.
     */
    public double getInitPriceStr() {
        return initPriceStr;
    }

    public void setInitPriceStr(double initPriceStr) {
        this.initPriceStr = initPriceStr;
    }

    public void setStepPrice(double stepPrice) {
        this.stepPrice = stepPrice;
    }

    public double getStepPriceStr() {
        return stepPriceStr;
    }

    public void setStepPriceStr(double stepPriceStr) {
        this.stepPriceStr = stepPriceStr;
    }

    public double getCurrentPriceStr() {
        return currentPriceStr;
    }

    public void setCurrentPriceStr(double currentPriceStr) {
        this.currentPriceStr = currentPriceStr;
    }

    public void setMarket_price(double market_price) {
        this.market_price = market_price;
    }

    public double getMarket_priceStr() {
        return market_priceStr;
    }

    public void setMarket_priceStr(double market_priceStr) {
        this.market_priceStr = market_priceStr;
    }

    /**
     * These fields are declared after their accessors, which Java allows. All four start at 0.0
     * until a setter runs, and toString leaves them out.
     */
    private double initPriceStr;

    private double stepPriceStr;

    private double currentPriceStr;

    private double market_priceStr;

    /**
     * needDeposit is a double, and both this overload and the int one below write it, so
     * setNeedDeposit(1) stores 1.0.
     */
    public void setNeedDeposit(double needDeposit) {
        this.needDeposit = needDeposit;
    }

    public  double getNeedDeposit() {
        return needDeposit;
    }

    public void setNeedDeposit(int needDeposit) {
        this.needDeposit = needDeposit;
    }

    private double needDeposit;//是否需要定金
    private int payed;


    public int getPayed() {
        return payed;
    }

    public void setPayed(int payed) {
        this.payed = payed;
    }


    /**
     * A plain amount holder; this class keeps no relation between it and needDeposit or payed.
     */
    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    private double deposit;//保证金

    private int sku_id;
    private String stageName; //专题拍品的名称


    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public int getSku_id() {
        return sku_id;
    }

    public void setSku_id(int sku_id) {
        this.sku_id = sku_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Returns true only when iscollection is exactly 1; 0, 2 or any other value reads as not
     * favored.
     */
    public boolean isFavored(){
        return 1 == iscollection;
    }

    public int getIscollection() {
        return iscollection;
    }

    public void setIscollection(int iscollection) {
        this.iscollection = iscollection;
    }

    public int getHaveRemind() {
        return haveRemind;
    }

    public void setHaveRemind(int haveRemind) {
        this.haveRemind = haveRemind;
    }

    public int getStageid() {
        return stageid;
    }

    public void setStageid(int stageid) {
        this.stageid = stageid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getMarket_price() {
        return market_price;
    }

    /**
     * This float overload widens into the double field, while the double overload above stores as
     * given. The same decimal can therefore differ slightly depending on the overload the caller
     * picks, for example 0.1 against 0.1f.
     */
    public void setMarket_price(float market_price) {
        this.market_price = market_price;
    }

    public ArrayList<BiddingV2> getBids() {
        return bids;
    }

    public void setBids(ArrayList<BiddingV2> bids) {
        this.bids = bids;
    }

    /**
     * Returns the first picture, or "" when pics is null or empty; it returns null only when the
     * first entry itself is null.
     */
    public String getCoverImg(){

        if (pics == null || pics.size() == 0){
            return "";
        }
        return pics.get(0);
    }
    public BiddingV2 getLastBidding() {
        return lastBidding;
    }

    public void setLastBidding(BiddingV2 lastBidding) {
        this.lastBidding = lastBidding;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getRemindId() {
        return remindId;
    }

    public void setRemindId(int remindId) {
        this.remindId = remindId;
    }

    public UserResp getUserId() {
        return userId;
    }

    public void setUserId(UserResp userId) {
        this.userId = userId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    /**
     * Unlike the other getters, returns "" instead of the field whenever StringUtils.isEmpty
     * reports the name empty; toString prints the raw field instead.
     */
    public String getName() {
        if (StringUtils.isEmpty(name)){
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public double getInitPrice() {
        return initPrice;
    }

    /**
     * Widens the float into the double field, the same way the float setters for stepPrice and
     * market_price do.
     */
    public void setInitPrice(float initPrice) {
        this.initPrice = initPrice;
    }

    public double getStepPrice() {
        return stepPrice;
    }

    public void setStepPrice(float stepPrice) {
        this.stepPrice = stepPrice;
    }

    public String getTrueCloseTime() {
        return trueCloseTime;
    }

    public void setTrueCloseTime(String trueCloseTime) {
        this.trueCloseTime = trueCloseTime;
    }

    public int getIsJoined() {
        return isJoined;
    }

    public void setIsJoined(int isJoined) {
        this.isJoined = isJoined;
    }

    public int getDelayCounter() {
        return delayCounter;
    }

    public void setDelayCounter(int delayCounter) {
        this.delayCounter = delayCounter;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public int getBidcount() {
        return bidcount;
    }

    public void setBidcount(int bidcount) {
        this.bidcount = bidcount;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    /**
     * Maps the status code to its display label, so 3 gives "已结拍". Any code outside 1 to 4,
     * including the default 0, leaves ret as "".
     */
    public String getShownStatus() {
        String ret = "";
        switch (status) {
            case 1:
                ret = "竞拍中";
                break;
            case 2:
                ret = "预热中";
                break;
            case 3:
                ret = "已结拍";
                break;
            case 4:
                ret = "已流拍";
                break;
        }
        return ret;
    }

    /**
     * isBidding, isPrepare, isDeal and isAbort use the same codes as getShownStatus (1, 2, 3 and
     * 4), so at most one of them is true at a time.
     */
    public boolean isBidding() {
        return 1 == status;
    }

    public boolean isPrepare() {
        return 2 == status;
    }

    public boolean isAbort() {
        return 4 == status;
    }

    public boolean isDeal() {
        return 3 == status;
    }

    /**
     * Reads haveRemind, which is a separate field from isRemind; addNotify and cancelNotify never
     * change it.
     */
    public boolean isHaveRemind() {
        return 1 == haveRemind;
    }

    /**
     * Returns true only when isAttention equals 1.
     */
    public boolean isFollowed(){
        return 1 == isAttention;
    }

    /**
     * hasNotify, cancelNotify and addNotify work on isRemind alone, so remindId and remindType
     * keep their old values after a cancel or an add.
     */
    public boolean hasNotify() {
        return 1 == isRemind;
    }

    public void cancelNotify() {
        setIsRemind(0);
    }

    public void addNotify() {
        setIsRemind(1);
    }

    public String getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(String shipping_address) {
        this.shipping_address = shipping_address;
    }

    /**
     * Prints every field except the four Str prices and puts quotes around string values; name is
     * read from the raw field, not through getName.
     */
    @Override
    public String toString() {
        return "AuctionDetailEntityV2{" +
                "id=" + id +
                ", closeTime='" + closeTime + '\'' +
                ", openTime='" + openTime + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", userId=" + userId +
                ", categoryId=" + categoryId +
                ", roomId=" + roomId +
                ", initPrice=" + initPrice +
                ", stepPrice=" + stepPrice +
                ", trueCloseTime='" + trueCloseTime + '\'' +
                ", isJoined=" + isJoined +
                ", isRemind=" + isRemind +
                ", remindType=" + remindType +
                ", remindId=" + remindId +
                ", delayCounter=" + delayCounter +
                ", delayTime=" + delayTime +
                ", status=" + status +
                ", updateTime='" + updateTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", pics=" + pics +
                ", currentPrice=" + currentPrice +
                ", bidcount=" + bidcount +
                ", isAttention=" + isAttention +
                ", lastBidding=" + lastBidding +
                ", scale='" + scale + '\'' +
                ", shipping_address='" + shipping_address + '\'' +
                ", type=" + type +
                ", stageid=" + stageid +
                ", market_price=" + market_price +
                ", bids=" + bids +
                ", haveRemind=" + haveRemind +
                ", iscollection=" + iscollection +
                ", img='" + img + '\'' +
                ", sku_id=" + sku_id +
                ", needDeposit=" + needDeposit +
                ", payed=" + payed +
                ", deposit=" + deposit +
                ", stageName='" + stageName + '\'' +
                '}';
    }
}

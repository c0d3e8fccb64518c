package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 *     我的拍品：已拍到拍品的订单
 *      根据用户id和拍品的状态查询相关订单
 * </pre>
 */
public class MyAuctionListReq extends PagedReqBody {

    /**
     * 拍品状态：1: 进行中,待付款 2: 待付款 3: 待发货  4: 待收货  5: 已完成  6: 已流拍  7: 已退款
     * 拍品状态(多个以逗号隔开)：2,7,1
     */
    private String status;

    /**
     * status may be several codes joined by commas, for example "2,7,1".
     */
    public MyAuctionListReq(String status, int offset, int max) {
        super("order_getUserList", offset, max);
        this.status = status;
    }
}

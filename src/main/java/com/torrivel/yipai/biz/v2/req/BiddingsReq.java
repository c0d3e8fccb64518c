/*
 * Request body for act bids_getBidsList that names one item by its id.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 * 查询拍品竟价信息
 *
 * </pre>
 */
public class BiddingsReq extends ReqBody {
    //拍品ID
    public int aid;

    public BiddingsReq(int aid) {
        super("bids_getBidsList");
        this.aid = aid;
    }
}

/*
 * Request for act deposit_getListByStage; the key goes out spelled ofsset, because Gson uses field
 * names as keys.
 */
package com.torrivel.yipai.biz.v2.req;

public class DepositDetailReq extends ReqBody {

    /**
     * 偏移量==》 page
     */
    public int ofsset;
    /**
     * 每页记录数
     */
    public int max;


    public DepositDetailReq(int ofsset, int max) {
        super("deposit_getListByStage");
        this.ofsset = ofsset;
        this.max = max;
    }


}

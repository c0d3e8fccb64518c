/*
 * Request body for act payment_getInfo, which asks for the payment parameters of an order given
 * its id, order type and payment type.
 */
package com.torrivel.yipai.biz.v2.req;

/**
 * 获取支付宝支付的各项数据
 */
public class PayParamReq extends ReqBody {
    /*
     * 订单id
     */
    private String oid;
    /*
     *  拍品：auction 商品：product
     */
    private String otype;
    /*
     * 支付宝支付的类型：app  余额支付：balance
     */
    private String ptype;

    private int cid;


    /**
     * Chains to the three-argument form and then adds cid; that form leaves cid at 0, which Gson
     * still sends because the field is a primitive.
     */
    public PayParamReq(String oid, String otype, String ptype, int cid) {
        this(oid, otype, ptype);
        this.cid = cid;
    }

    public PayParamReq(String oid, String otype, String ptype) {
        super("payment_getInfo");
        this.oid = oid;
        this.otype = otype;
        this.ptype = ptype;
    }
}

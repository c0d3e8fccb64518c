/*
 * Request body for act logistics_getInfo with the carrier company and tracking number, sent under
 * keys company and deliver_no.
 */
package com.torrivel.yipai.biz.v2.req;

public class ExpressageReq extends ReqBody{

    //com company
    private String company;
    //快递订单号 deliver nu
    private String deliver_no;

    public ExpressageReq(String company, String deliver_no) {
        super("logistics_getInfo");
        this.company = company;
        this.deliver_no = deliver_no;
    }

}

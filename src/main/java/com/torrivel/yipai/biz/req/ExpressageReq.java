/*
 * Builds a ReqBody whose act is always Expressage_Check, carrying the delivery company and
 * delivery number passed to the constructor.
 */
package com.torrivel.yipai.biz.req;

import com.torrivel.yipai.biz.v2.api.ApiConstants;
import com.torrivel.yipai.biz.v2.req.ReqBody;

public class ExpressageReq extends ReqBody{
    private String company;
    private String deliver_no;

    public ExpressageReq(String company, String deliver_no) {
        super(ApiConstants.Acts.Expressage_Check);
        this.company = company;
        this.deliver_no = deliver_no;
    }

}

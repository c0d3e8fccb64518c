/*
 * Root of every request body: act picks the server action, and Gson turns each field name,
 * inherited ones included, into a JSON key.
 */
package com.torrivel.yipai.biz.v2.req;

public class ReqBody {
    public String act;

    public ReqBody(String act) {
        this.act = act;
    }


}

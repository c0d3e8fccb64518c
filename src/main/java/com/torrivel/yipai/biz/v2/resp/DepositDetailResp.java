package com.torrivel.yipai.biz.v2.resp;

/**
 * A deposit change; type 1 is paid in.
 */
public class DepositDetailResp {

    public String stagename;
    public String time;
    public int type;
    public String price;
}

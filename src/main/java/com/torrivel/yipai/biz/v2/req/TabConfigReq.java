/*
 * Builds the recommend_getLabelList request. It carries a group field that starts as "recommend".
 */
package com.torrivel.yipai.biz.v2.req;

public class TabConfigReq extends ReqBody {

    /**
     * No constructor or setter changes group, so every instance carries "recommend".
     */
    private String group = "recommend";
    public TabConfigReq() {
        super("recommend_getLabelList");
    }
}

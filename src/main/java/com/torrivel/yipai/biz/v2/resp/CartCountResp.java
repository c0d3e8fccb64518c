/*
 * Carries one integer count, which toString prints.
 */
package com.torrivel.yipai.biz.v2.resp;

public class CartCountResp {

    public int count;

    @Override
    public String toString() {
        return "CartCountResp{" +
                "count=" + count +
                '}';
    }
}

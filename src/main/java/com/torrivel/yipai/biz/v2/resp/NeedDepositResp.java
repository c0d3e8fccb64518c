/*
 * Pairs two amounts, deposit and needdeposit, as doubles, and toString prints both. Unlike most
 * sibling responses, it is not Serializable.
 */
package com.torrivel.yipai.biz.v2.resp;

public class NeedDepositResp {

    public double deposit;
    public double needdeposit;

    @Override
    public String toString() {
        return "NeedDepositResp{" +
                "deposit=" + deposit +
                ", needdeposit=" + needdeposit +
                '}';
    }
}

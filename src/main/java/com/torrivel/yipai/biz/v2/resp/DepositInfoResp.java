/*
 * Describes a deposit for one target: its id, name, cover and type, the deposit amount, the
 * balance and the deposit's name.
 */
package com.torrivel.yipai.biz.v2.resp;

public class DepositInfoResp {

    public int targetid;
    public String name;
    public String cover;
    public int type;
    /**
     * The amounts are doubles, so arithmetic on them can carry binary rounding; for example, 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    public double deposit;
    public double  balance;
    public String depositName;

    @Override
    public String toString() {
        return "DepositInfoResp{" +
                "targetid=" + targetid +
                ", name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", type=" + type +
                ", deposit=" + deposit +
                ", balance=" + balance +
                ", depositName='" + depositName + '\'' +
                '}';
    }
}

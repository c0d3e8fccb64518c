/*
 * Serializable cart product row holding its SKU, stock, price and coupon data, plus per-row
 * totals. checked() reads the selection flag and canMod() reads the coupon flag; both treat only
 * the exact value 1 as true.
 */
package com.torrivel.order.data;

import java.io.Serializable;

public class CartProductItem implements Serializable {
    public int id;                            //ID
    public int skuid;                        //SKUID
    public String name;                //商品名字
    public String normname;            //规格名字
    public int stock;                        //可用库存
    public String cover;                //封面图片
    public double price;                        //价格
    public int count;                        //产品总数
    public int type;                        //商品类型
    public String createtime;            //日期

    public String couponstr;            //优惠券文案
    public double salePrice;                    //显示的优惠价格
    public int usercoupon;                    //是否能使用优惠券，为1时可以使用

    /**
     * Per-row amounts kept next to the unit price; this class does not compute them.
     */
    public double reducedprice;
    public double total;
    /**
     * 1 means selected; any other value, including the default 0, means not.
     */
    public int ischeck;

    public boolean checked() {
        return ischeck == 1;
    }

    /**
     * True only when usercoupon is exactly 1, so 0 and 2 both give false.
     */
    public boolean canMod() {
        return usercoupon == 1;
    }

    @Override
    public String toString() {
        return "CartProductItem{" +
                "id=" + id +
                ", skuid=" + skuid +
                ", name='" + name + '\'' +
                ", normname='" + normname + '\'' +
                ", stock=" + stock +
                ", cover='" + cover + '\'' +
                ", price=" + price +
                ", count=" + count +
                ", type=" + type +
                ", createtime='" + createtime + '\'' +
                ", couponstr='" + couponstr + '\'' +
                ", salePrice=" + salePrice +
                ", usercoupon=" + usercoupon +
                ", reducedprice=" + reducedprice +
                ", total=" + total +
                ", ischeck=" + ischeck +
                '}';
    }
}

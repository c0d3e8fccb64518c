/*
 * Wraps one page of mall products, the product list together with msg, page, suss and total. The
 * fields are public and also have getters and setters, so both routes read and write the same
 * values.
 */
package com.torrivel.yipai.biz.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商城商品列表resp
 */
public class MallListResp{

    //商城商品
    public class ProductEntity implements Serializable{

        /**
         * ProductEntity is a non-static inner class, so each instance is tied to a MallListResp;
         * from another class or a static context it is created as resp.new ProductEntity().
         */
        public int availablenum;//库存
        public String goods_attr;//描述
        public String goods_icon;//图标地址
        public int id;
        public String name;//名称
        public String pid;
        public float price;
        public String url;//商品详情跳转地址
    }

    public ArrayList<ProductEntity> list;
    public String msg;
    public int page;
    public boolean suss;
    public int total;

    public ArrayList<ProductEntity> getList() {
        return list;
    }

    public void setList(ArrayList<ProductEntity> list) {
        this.list = list;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isSuss() {
        return suss;
    }

    public void setSuss(boolean suss) {
        this.suss = suss;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }


}

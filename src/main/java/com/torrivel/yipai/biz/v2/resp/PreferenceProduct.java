/*
 * Holds one product in a preference listing: id, nickname, name, image, cover and price, and
 * toString prints all six. It is a separate type from PreferenceDetail.PreferenceProduct, which
 * has stock and lacks nickname and cover.
 */
package com.torrivel.yipai.biz.v2.resp;

import java.io.Serializable;

/**
 * 严选商品结构
 */
public class PreferenceProduct implements Serializable {

    public int id;
    public String nickname;
    public String name;
    public String img;
    public double price;
    public String cover;

    @Override
    public String toString() {
        return "PreferenceProduct{" +
                "id=" + id +
                ", nickname='" + nickname + '\'' +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", price=" + price +
                ", cover='" + cover + '\'' +
                '}';
    }
}

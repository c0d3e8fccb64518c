/*
 * Product detail: basic fields, stock, phone, the brand owner (ProductMaster) and a list of action
 * hints as key/value pairs. toString labels its output "ProductDetail" and prints the nested
 * master and hints through their own toString. Both nested classes are non-static inner classes,
 * so each instance holds a reference to an enclosing ProductResp.
 */
package com.torrivel.order.data;

import java.util.ArrayList;

public class ProductResp {
    public int id;// 商品ID
    public String name;// 商品名字
    public String cover;// 封面图片
    public double price;// 价格
    public int availableStock;// 可用库存
    public String createTime;// 日期
    public String desc;
    public String telephone;//电话号码
    public ProductMaster master;// 品牌图像及名称
    public ArrayList<Hint> hints;// 操作提示

    @Override
    public String toString() {
        return "ProductDetail{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", price=" + price +
                ", availableStock=" + availableStock +
                ", createTime='" + createTime + '\'' +
                ", desc='" + desc + '\'' +
                ", telephone='" + telephone + '\'' +
                ", master=" + master +
                ", hints=" + hints +
                '}';
    }

    /**
     * Brand owner shown with the product: nickname and image alongside brand name and logo.
     */
    public class ProductMaster {
        public int id;// 品牌ID
        public String nickname;// 品牌昵称
        public String logo;// 品牌图像
        public String brandName;// 品牌名称
        public String brandLogo;// 品牌logo

        @Override
        public String toString() {
            return "ProductMaster{" +
                    "id=" + id +
                    ", nickname='" + nickname + '\'' +
                    ", logo='" + logo + '\'' +
                    ", brandName='" + brandName + '\'' +
                    ", brandLogo='" + brandLogo + '\'' +
                    '}';
        }
    }

    /**
     * One action hint: key is the title and value the text shown under it.
     */
    public class Hint {
        public String key;// 操作提示标题
        public String value;// 操作提示内容

        @Override
        public String toString() {
            return "Hint{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }
}

/*
 * Pairs a MallOrder with its product's name and image, held in a nested Product.
 */
package com.torrivel.yipai.biz.entity;

/**
 * A mall order with its product.
 */
public class MallOrderResp {

    private MallOrder order;
    private Product product;

    /**
     * Static, so a Product needs no enclosing MallOrderResp instance.
     */
    public static class Product {
        private String name;
        private String proimg;

        public String getName() {
            return name;
        }

        public String getProimg() {
            return proimg;
        }
    }

    public MallOrder getOrder() {
        return order;
    }

    public Product getProduct() {
        return product;
    }
}

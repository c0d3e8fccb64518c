/*
 * Holds a named attribute with an id and a list of price values kept as strings, not numbers.
 */
package com.torrivel.yipai.biz.v2.resp;

import java.util.List;

public class ProductAttribute {

    public int id;
    public String name;
    public List<String> price;

}

/*
 * Pairs an int id with a name.
 */
package com.torrivel.yipai.biz.v2.resp;

public class FavorableMethod {

    public int id;

    public String name;
}

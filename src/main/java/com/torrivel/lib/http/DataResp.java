/*
 * Adds a generic payload, in a data or a datalist field, to the common reply fields.
 */
package com.torrivel.lib.http;

public class DataResp<T> extends BaseResp{
    public T data;
    public T datalist;

    @Override
    public String toString() {
        return "DataResp{" +
                "data=" + data +
                ", datalist=" + datalist +
                '}';
    }
}

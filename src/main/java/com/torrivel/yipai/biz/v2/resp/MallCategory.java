/*
 * Holds one mall category with its id, a priority number, a display name and an image. toString
 * prints all four fields.
 */
package com.torrivel.yipai.biz.v2.resp;

import java.io.Serializable;

public class MallCategory implements Serializable {

    public int id;
    public int priority;
    public String name;
    public String img;

    @Override
    public String toString() {
        return "MallCategory{" +
                "id=" + id +
                ", priority=" + priority +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                '}';
    }
}

/*
 * One artwork in a master's list: an int id, a name, a picture list and an int status code, all
 * read-only. getPics returns the held list itself.
 */
package com.torrivel.yipai.biz.entity;

import java.util.ArrayList;

/**
 * An artwork of a master; status 1 bidding, 2 preparing.
 */
public class MasterArtworkV2 {

    private int id;
    private String name;
    private ArrayList<String> pics;
    private int status;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public int getStatus() {
        return status;
    }
}

/*
 * Base IM packet holding an act string and a fuid, serialized to JSON by toString.
 */
package com.torrivel.yipai.im.pocket;

import com.google.gson.Gson;

/**
 * <br/> IM包
 */
public abstract class Pocket {
    protected String act;
    protected String fuid;

    public Pocket() {
    }

    public Pocket(String act, String fuid) {

        this.act = act;
        this.fuid = fuid;
    }

    @Override
    public String toString() {
        // Gson reads the runtime class, so subclass fields such as roomid appear too, and by
        // Gson's default null fields are left out.
        return new Gson().toJson(this);
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getFuid() {
        return fuid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }
}

/*
 * Pairs a string id with a separate int exhibitid, plus a logo and exhibit_name.
 */
package com.torrivel.yipai.biz.v2.resp;

import java.io.Serializable;

public class ExhibitItem implements Serializable {

    public String id;

    public int exhibitid;

    public String logo;

    public String exhibit_name;
}

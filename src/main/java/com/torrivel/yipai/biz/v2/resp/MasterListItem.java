/*
 * Holds one entry of a master list: id, nickname, logo, a title, slogan and tag line, and an image
 * url, with no behaviour.
 */
package com.torrivel.yipai.biz.v2.resp;

import java.io.Serializable;

public class MasterListItem implements Serializable {

    public int id;
    public String nickname;
    public String logo;
    public String title;
    public String slogan;
    public String tag;
    public String imgUrl;

}

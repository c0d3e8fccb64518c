package com.torrivel.payshare;

import java.io.Serializable;

/**
 * What a share shows: from share_getInfo or built from a banner, splash page or notification.
 */
public class ShareParam implements Serializable {

    private String title;
    private String summary;
    private String img;
    private String url;

    public ShareParam() {
    }

    public ShareParam(String title, String summary, String img, String url) {
        this.title = title;
        this.summary = summary;
        this.img = img;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}

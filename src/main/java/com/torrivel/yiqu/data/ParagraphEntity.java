package com.torrivel.yiqu.data;

import java.io.Serializable;

/**
 * One block of an article: text, or an image with its caption; sent as part of the article.
 */
public class ParagraphEntity implements Serializable {

    private String type;
    private String data;
    private String desc;

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

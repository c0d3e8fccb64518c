/*
 * Holds one comment: its author, text and creation time.
 */
package com.torrivel.yipai.biz.v2.resp;

import java.io.Serializable;
import java.util.Date;

public class CommentResp implements Serializable {
    public UserResp userId;
    public String content;
    public Date createTime;

    /**
     * Leaves every field null so that they can be filled in one by one afterwards.
     */
    public CommentResp() {

    }

    /**
     * The author argument is stored in userId, whose type is a full UserResp and not an id. The
     * Date reference is stored as passed.
     */
    public CommentResp(UserResp author, String content, Date createTime) {
        userId = author;
        this.content = content;
        this.createTime = createTime;
    }

}

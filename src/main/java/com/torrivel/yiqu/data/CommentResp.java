/*
 * Serializable holder for one comment: its author as a UserResp, its text and its creation time,
 * filled field by field or through the three-argument constructor.
 */
package com.torrivel.yiqu.data;

import com.torrivel.yipai.biz.v2.resp.UserResp;
import java.io.Serializable;
import java.util.Date;

public class CommentResp implements Serializable {

    public UserResp userId;

    public String content;

    public Date createTime;

    public CommentResp() {

    }

    public CommentResp(UserResp userResp, String content, Date createTime) {
        this.userId = userResp;
        this.content = content;
        this.createTime = createTime;
    }
}
